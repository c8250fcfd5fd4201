/*
 * Writes and reads a body holding one string, in the same single step each way, with isReady
 * reporting the valid flag.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class StringMessage extends Message {
    private String text;

    public StringMessage(byte[] data) {
        super(data);
    }

    protected final int bodySize() {
        // A 5-byte text gives a body size of 11.
        return 6 + Contact.gbkLength(this.text);
    }

    protected final void writeBody() {
        this.writeString(this.text);
    }

    protected final int typeId() {
        return 1;
    }

    protected final void readBody() {
        this.text = this.readString();
    }

    public final boolean isReady() {
        return this.valid;
    }

    public final String getText() {
        return this.text;
    }
}
