/*
 * Keeps a major and a minor version number. The constructor's text argument is not stored, and
 * neither number can change after construction.
 */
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

    public VersionPacket(int major, int minor, String text) {
        this.major = major;
        this.minor = minor;
    }
}
