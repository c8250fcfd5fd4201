/*
 * Wraps a MessageRecord with a level byte and a string. writeBody and readBody both route the
 * record through MessageRecordCodec on this same message before handling the level and string, so both
 * sides keep one order.
 */
package app.protocol.message;

import app.chat.store.Contact;
import app.im.client.packet.MessageRecord;

public final class ContactRequest extends Message {
    private MessageRecord entry;
    private byte level;
    private String msg;

    public ContactRequest(MessageRecord entry, byte level, String msg) {
        this.code = 16777296;
        this.entry = entry;
        this.level = level;
        this.msg = msg;
    }

    protected final int bodySize() {
        // For a record whose getSize is 30 and a 5-byte msg, 9 + 30 + 5 gives 44.
        return 9 + this.entry.getSize() + Contact.gbkLength(this.msg);
    }

    protected final void writeBody() {
        MessageRecordCodec codec = new MessageRecordCodec(this);
        codec.write(this.entry);
        this.writeByte(this.level);
        this.writeString(this.msg);
    }

    protected final void readBody() {
        MessageRecordCodec codec = new MessageRecordCodec(this);
        this.entry = codec.readRecord();
        this.level = this.readByte();
        this.msg = this.readString();
    }

    public final boolean isReady() {
        return this.valid;
    }

    protected final int typeId() {
        return 3;
    }
}
