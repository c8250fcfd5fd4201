/*
 * Sends a nick as the only string in its body, under a fixed code. bodySize adds 6 to the nick's
 * byte length, so a 4-byte nick gives 10.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class AuthCheckRequest extends Message {
    private String nick;

    protected final int bodySize() {
        return 6 + Contact.gbkLength(this.nick);
    }

    protected final void writeBody() {
        this.writeString(this.nick);
    }

    protected final void readBody() {
    }

    public AuthCheckRequest(String nick) {
        this.code = 16777239;
        this.nick = nick;
    }

    protected final int typeId() {
        return 1;
    }

    public final boolean isReady() {
        return this.valid;
    }
}
