package app.im.client.packet;

/** Wraps an opaque byte buffer. */
public final class DataPacket {

    private byte[] data;

    /**
     * The caller's array is kept, not copied; changes to it stay visible.
     */
    public DataPacket(byte[] bytes) {
        this.data = bytes;
    }

    public final byte[] getData() {
        return this.data;
    }
}
