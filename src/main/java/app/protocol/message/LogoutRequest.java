/*
 * Ends the session: code 0x01000007 with no body, sent plain. The server answers 0x01010007.
 */
package app.protocol.message;

public final class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        this.code = 0x01000007;
    }

    protected final int bodySize() {
        return 0;
    }

    protected final void writeBody() {
    }

    protected final int typeId() {
        return 0;
    }

    protected final void readBody() {
    }

    public final boolean isReady() {
        return this.valid;
    }
}
