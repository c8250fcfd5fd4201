package app.im.client.packet;

/** Request to connect/announce to a server: host name and port. */
public final class ServerRequest {

    /**
     * Host and port are not stored, so construction has no effect.
     */
    public ServerRequest(String s, int port) {
    }
}
