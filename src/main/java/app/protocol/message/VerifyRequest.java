/*
 * Sends two strings followed by a flag byte, under a fixed code. The body size is 13 plus both
 * string byte lengths, so strings of 4 and 6 bytes give 23.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class VerifyRequest extends Message {
    private String left;
    private String right;
    private byte flag;

    public VerifyRequest(String left, String right, byte flag) {
        this.left = left;
        this.right = right;
        this.flag = flag;
        this.code = 16777280;
    }

    protected final int bodySize() {
        return 13 + Contact.gbkLength(this.left) + Contact.gbkLength(this.right);
    }

    protected final void writeBody() {
        this.writeString(this.left);
        this.writeString(this.right);
        this.writeByte(this.flag);
    }

    protected final int typeId() {
        return 3;
    }

    protected final void readBody() {
    }

    public final boolean isReady() {
        return this.valid;
    }
}
