/*
 * Decodes a Message whose body is one byte block returned by readBytes, and exposes it through
 * getData.
 */
package app.protocol.message;

public final class RawBytesMessage extends Message {
    private byte[] data;

    public RawBytesMessage(byte[] data) {
        super(data);
    }

    protected final int bodySize() {
        // data is null until readBody runs, so size this message only after decoding.
        return this.data.length;
    }

    protected final void writeBody() {
    }

    protected final int typeId() {
        return 1;
    }

    protected final void readBody() {
        this.data = this.readBytes();
    }

    public final boolean isReady() {
        return this.valid;
    }

    public final byte[] getData() {
        return this.data;
    }
}
