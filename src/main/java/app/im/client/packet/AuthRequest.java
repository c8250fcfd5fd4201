package app.im.client.packet;

/** Construction-only packet; ignores its args. */
public final class AuthRequest {

    /**
     * There are no fields, so every instance is the same whatever is passed.
     */
    public AuthRequest(short code, String s, String s2) {
    }
}
