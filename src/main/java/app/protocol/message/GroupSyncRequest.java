/*
 * The "login2" request, code 0x01000042: an int kind, the login stamp and a text. Its reply comes
 * back as 0x01010042 and is read as the login2 answer while params "login2" is "true".
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class GroupSyncRequest extends BaseRequest {
    private int kind;
    private int[] stamp;
    private String text;

    public GroupSyncRequest(int kind, int[] stamp, String text) {
        this.code = 0x01000042;
        this.kind = kind;
        this.stamp = stamp;
        this.text = text;
    }

    protected final int bodySize() {
        // 1 count + int 5 + array head 6 + string head 5, plus 4 per stamp value and the text.
        return 17 + 4 * this.stamp.length + Contact.gbkLength(this.text);
    }

    protected final void writeBody() {
        this.writeInt(this.kind);
        this.writeInts(this.stamp);
        this.writeString(this.text);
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
