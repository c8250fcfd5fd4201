package app.im.client.packet;

/** Text payload; the type byte is not stored. */
public final class TextPacket {

    private String text;

    public final String getText() {
        return this.text;
    }

    /**
     * Text is set only here and cannot change afterwards.
     */
    public TextPacket(byte type, String text) {
        this.text = text;
    }
}
