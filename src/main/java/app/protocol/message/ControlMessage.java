/*
 * A Message with a fixed code and no body: bodySize is 0, writeBody and readBody do nothing, and
 * isReady reports the valid flag.
 */
package app.protocol.message;

public final class ControlMessage extends Message {
    public ControlMessage() {
        this.code = 16777217;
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
