package app.im.client.packet;

/** Protocol packet carrying a message string. */
public final class ErrorPacket {

    private String message;

    public final String getMessage() {
        return message;
    }

    /**
     * The message is set once here and getMessage returns it unchanged.
     */
    public ErrorPacket(String message) {
        this.message = message;
    }
}
