package app.im.client.packet;

/** Protocol packet carrying a major/minor version pair. */
public final class VersionPacket {

    private int major;
    private int minor;

    public final int getMinor() {
        return minor;
    }

    public final int getMajor() {
        return major;
    }

    /**
     * The text argument is discarded; only major and minor are kept.
     */
    public VersionPacket(int maj, int min, String text) {
        this.major = maj;
        this.minor = min;
    }
}
