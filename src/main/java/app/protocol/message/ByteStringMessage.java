/*
 * Decodes an incoming Message body of one tag byte followed by a string, under a code set after
 * the super constructor.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class ByteStringMessage extends Message {
    private byte tag;
    private String name;

    public ByteStringMessage(byte[] data) {
        super(data);
        this.code = 16908293;
    }

    protected final int bodySize() {
        // Counts 8 bytes plus the name's byte length, so a 6-byte name gives 14. The name is set
        // only by readBody.
        return 8 + Contact.gbkLength(this.name);
    }

    protected final void writeBody() {
    }

    protected final int typeId() {
        return 2;
    }

    protected final void readBody() {
        this.tag = this.readByte();
        this.name = this.readString();
    }

    public final byte getTag() {
        return this.tag;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isReady() {
        return this.valid;
    }
}
