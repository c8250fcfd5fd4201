package app.im.client.packet;

/** Message carrying a typed byte code with text payload; the third constructor arg is ignored. */
public final class TypedMessage {

    private byte type;

    private String text;

    public final byte getType() {
        return type;
    }

    public final String getText() {
        return text;
    }

    /**
     * Type and text are set only here, so an instance never changes.
     */
    public TypedMessage(byte type, String text, String extra) {
        this.type = type;
        this.text = text;
    }
}
