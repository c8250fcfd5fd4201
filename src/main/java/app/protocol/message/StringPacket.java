/*
 * A PacketBase whose body is just the text. When sending, the size comes from
 * Contact.gbkLength and the text is written raw. When decoding, readBody takes every byte
 * after the header.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class StringPacket extends PacketBase {
    private String text;
    private String charset = "GBK";

    public StringPacket(String text) {
        // Use this constructor for sending; the byte-array constructor is for decoding through
        // fromBytes.
        this.text = text;
    }

    protected final int dataSize() {
        return Contact.gbkLength(this.text);
    }

    public StringPacket(byte[] data) {
        super(data);
    }

    protected final void writeBody() {
        this.buffer.putRawString(this.text);
    }

    protected final void readBody() {
        // the text fills everything after the 8-byte header
        this.text = this.buffer.getString(this.buffer.capacity() - 8);
    }

    public final String getText() {
        return this.text;
    }
}
