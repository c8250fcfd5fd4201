/*
 * Decodes a body of a short status followed by two strings, name then value, and exposes the three
 * through getters. Both strings stay null until readBody has run.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class ShortStringsMessage extends Message {
    private short status;
    private String name;
    private String value;

    public ShortStringsMessage(byte[] data) {
        super(data);
    }

    public final short getStatus() {
        return this.status;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    protected final int bodySize() {
        // Adds both string byte lengths to 14, so a 3-byte name and a 7-byte value give 24.
        return 14 + Contact.gbkLength(this.name) + Contact.gbkLength(this.value);
    }

    protected final void writeBody() {
    }

    protected final int typeId() {
        return 3;
    }

    protected final void readBody() {
        this.status = this.readShort();
        this.name = this.readString();
        this.value = this.readString();
    }

    public final boolean isReady() {
        return this.valid;
    }
}
