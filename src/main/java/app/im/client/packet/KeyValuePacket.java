package app.im.client.packet;

/** Protocol packet carrying a key/value pair. */
public final class KeyValuePacket {

    private String key;
    private String value;

    public final String getValue() {
        return value;
    }

    /**
     * Key and value are fixed at construction, and nothing rejects null.
     */
    public KeyValuePacket(String k, String v) {
        this.key = k;
        this.value = v;
    }

    public final String getKey() {
        return key;
    }
}
