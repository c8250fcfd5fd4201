package app.im.client.packet;

/** Wraps a numeric status code; provides the well-known status constants. */
public final class StatusCode {

    public static int STATUS_OFFLINE = 0;

    public static int STATUS_ONLINE = 1;

    public static int STATUS_BUSY = 2;

    /**
     * 0xff is 255, the largest unsigned byte value.
     */
    public static int STATUS_ALL = 0xff;

    private int value;

    public final int getValue() {
        return this.value;
    }

    /**
     * Any int is accepted; it is not checked against the constants above.
     */
    public StatusCode(int val) {
        this.value = val;
    }
}
