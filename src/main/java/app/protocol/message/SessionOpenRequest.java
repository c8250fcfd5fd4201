/*
 * Carries one name string that writeBody writes and readBody reads back in the same position,
 * under a fixed code. bodySize adds 6 to the name's byte length, so a 5-byte name gives 11.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class SessionOpenRequest extends Message {
    private String name;

    public SessionOpenRequest(String name) {
        this.code = 16777218;
        this.name = name;
    }

    protected final int bodySize() {
        return 6 + Contact.gbkLength(this.name);
    }

    protected final void writeBody() {
        this.writeString(this.name);
    }

    protected final void readBody() {
        this.name = this.readString();
    }

    public final boolean isReady() {
        return this.valid;
    }

    protected final int typeId() {
        return 1;
    }
}
