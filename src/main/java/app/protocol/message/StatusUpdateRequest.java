/*
 * Sends a nick written into a 64-byte field by writeFixedString, then a kind byte, with a fixed
 * body size of 68 under a fixed code.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class StatusUpdateRequest extends Message {
    private String nick;
    private byte kind;

    public StatusUpdateRequest(String nick, byte kind) {
        this.code = 16781378;
        this.nick = nick;
        this.kind = kind;
        // names longer than the 64-byte field make the request invalid
        if (Contact.gbkLength(nick) > 64) {
            this.valid = false;
        }
    }

    protected final int bodySize() {
        return 68;
    }

    protected final void writeBody() {
        this.writeFixedString(this.nick, 64);
        this.writeByte(this.kind);
    }

    protected final int typeId() {
        return 2;
    }

    protected final void readBody() {
    }

    public final boolean isReady() {
        return this.valid;
    }
}
