/*
 * Sends two bytes, first then second, under a fixed code with a constant body size of 5.
 */
package app.protocol.message;

public final class PresenceRequest extends Message {
    private byte first;
    private byte second;

    protected final int bodySize() {
        return 5;
    }

    protected final void writeBody() {
        this.writeByte(this.first);
        this.writeByte(this.second);
    }

    protected final void readBody() {
    }

    public PresenceRequest(byte first, byte second) {
        this.code = 16777244;
        this.first = first;
        this.second = second;
    }

    protected final int typeId() {
        return 2;
    }

    public final boolean isReady() {
        // Always ready, unlike the requests that report their valid flag.
        return true;
    }
}
