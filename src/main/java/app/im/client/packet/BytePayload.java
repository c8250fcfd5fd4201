package app.im.client.packet;

/** A packet payload carrying a single opaque byte array. */
public final class BytePayload {

    private byte[] payload;

    /**
     * The array reference is kept as given, so later changes to it show through.
     */
    public final void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    public final byte[] getPayload() {
        return this.payload;
    }
}
