/*
 * Carries a title string, an int count and a byte payload, which writeBody and readBody handle in
 * that order. bodySize adds 16 to the title and payload lengths, so a 4-byte title and a 10-byte
 * payload give 30.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class BlobMessage extends Message {
    private String title;
    private int count;
    private byte[] payload;

    public BlobMessage(byte[] data) {
        super(data);
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getCount() {
        return this.count;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    protected final int bodySize() {
        return 16 + Contact.gbkLength(this.title) + this.payload.length;
    }

    protected final void writeBody() {
        this.writeString(this.title);
        this.writeInt(this.count);
        this.writeBytes(this.payload);
    }

    protected final int typeId() {
        return 3;
    }

    protected final void readBody() {
        this.title = this.readString();
        this.count = this.readInt();
        this.payload = this.readBytes();
    }

    public final boolean isReady() {
        return this.valid;
    }

    public final int getKind() {
        // A missing payload, or one shorter than 8 bytes, reports -1. Otherwise the value comes
        // from Contact.readInt at offset 2 of the payload.
        if (this.payload == null || this.payload.length < 8) {
            return -1;
        }
        return Contact.readInt(this.payload, 2);
    }
}
