/*
 * Sends a nick written into a 64-byte field by writeFixedString, then a kind byte, with a fixed
 * body size of 68 under a fixed code.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class OnlineListRequest extends Message {
    private String nick;
    private byte kind;

    public OnlineListRequest(String nick, byte kind) {
        this.nick = nick;
        this.kind = kind;
        // names longer than the 64-byte field make the request invalid
        if (Contact.gbkLength(nick) > 64) {
            // A nick of exactly 64 bytes still passes, while 65 bytes make isReady return false.
            this.valid = false;
        }
        this.code = 16781377;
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
