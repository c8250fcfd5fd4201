/*
 * Hands back, as code 0x01000044 with one byte[] field, the data the server sent in a 0x01020040
 * notice, once the check code has been accepted.
 */
package app.protocol.message;

public final class RawPacket extends BaseRequest {
    private byte[] data;

    public RawPacket(byte[] data) {
        this.code = 0x01000044;
        this.data = data;
    }

    protected final int bodySize() {
        return 6 + this.data.length;
    }

    protected final void writeBody() {
        this.writeBytes(this.data);
    }

    protected final int typeId() {
        return 1;
    }

    protected final void readBody() {
    }

    public final boolean isReady() {
        return this.valid;
    }
}
