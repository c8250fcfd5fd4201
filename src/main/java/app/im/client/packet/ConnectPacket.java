package app.im.client.packet;

/** Packet that keeps only the first constructor value. */
public final class ConnectPacket {

    private int protocolVersion;

    /**
     * Flag, stamp, value and text are dropped; only version is stored.
     */
    public ConnectPacket(int version, byte flag, long stamp, int value, String text) {
        this.protocolVersion = version;
    }
}
