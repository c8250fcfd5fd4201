package app.im.client.packet;

/** Protocol packet carrying a numeric code; the name is not stored. */
public final class CodePacket {

    private int code;

    public final int getCode() {
        return this.code;
    }

    /**
     * The name argument is discarded and only code is kept.
     */
    public CodePacket(int code, String name) {
        this.code = code;
    }
}
