/*
 * Sends one int value under a fixed code with a constant body size of 6. readBody decodes nothing.
 */
package app.protocol.message;

public final class IntMessage extends Message {
    private int value;

    public IntMessage(int value) {
        this.value = value;
        this.code = 16777247;
    }

    protected final int bodySize() {
        return 6;
    }

    protected final void writeBody() {
        this.writeInt(this.value);
    }

    protected final int typeId() {
        return 1;
    }

    protected final void readBody() {
    }

    public final boolean isReady() {
        return this.valid;
    }
}
