/*
 * Sends an int, a label string and a second int, in that order, under a fixed code. bodySize is 16
 * plus the label's byte length, so a 5-byte label gives 21.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class RemoveContactRequest extends Message {
    private int num;
    private String label;
    private int extra;

    protected final int bodySize() {
        return 16 + Contact.gbkLength(this.label);
    }

    protected final void writeBody() {
        this.writeInt(this.num);
        this.writeString(this.label);
        this.writeInt(this.extra);
    }

    protected final void readBody() {
    }

    public RemoveContactRequest(int num, String label, int extra) {
        this.code = 16777240;
        this.num = num;
        this.label = label;
        this.extra = extra;
    }

    protected final int typeId() {
        return 3;
    }

    public final boolean isReady() {
        return this.valid;
    }
}
