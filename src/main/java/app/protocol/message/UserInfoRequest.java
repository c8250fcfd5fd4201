/*
 * Sends an array of names through writeStrings under a fixed code.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class UserInfoRequest extends Message {
    private String[] names;

    protected final int bodySize() {
        // Counts 7, plus 4 per name, plus each name's bytes. Names of 2 and 3 bytes give 7 + 8 + 5
        // = 20, and an empty array gives 7.
        int size = 7 + (this.names.length << 2);
        for (int i = 0; i < this.names.length; i++) {
            size += Contact.gbkLength(this.names[i]);
        }
        return size;
    }

    protected final void writeBody() {
        this.writeStrings(this.names);
    }

    protected final void readBody() {
    }

    public UserInfoRequest(String[] names) {
        this.code = 16777232;
        this.names = names;
    }

    protected final int typeId() {
        return 1;
    }

    public final boolean isReady() {
        return this.valid;
    }
}
