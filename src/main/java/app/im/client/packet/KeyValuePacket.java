/*
 * Pairs a key with a value, both set only by the constructor. Either may be null, because nothing
 * checks them.
 */
package app.im.client.packet;

/** Protocol packet carrying a key/value pair. */
public final class KeyValuePacket {

    private String key;
    private String value;

    public final String getValue() {
        return value;
    }

    public KeyValuePacket(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }
}
