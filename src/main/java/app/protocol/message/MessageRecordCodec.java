/*
 * Reads and writes MessageRecord values inside a Message it shares with the caller, so each call
 * continues at that message's current position. write emits the struct tag, the field count and
 * four fields. readRecord consumes that same layout, and readList reads a counted run of records.
 */
package app.protocol.message;

import app.im.client.packet.MessageRecord;
import java.util.Vector;

public final class MessageRecordCodec {
    private Message message;
    private byte fieldCount = 4;

    public MessageRecordCodec(Message message) {
        this.message = message;
    }

    public final Vector readList() {
        int count = this.message.readListSize();
        Vector result = new Vector();
        for (int i = 0; i < count; i++) {
            // Each list element skips a single leading byte before its three strings and long.
            this.message.readRawByte();
            String from = this.message.readString();
            String to = this.message.readString();
            String text = this.message.readString();
            long time = this.message.readLong();
            result.addElement(new MessageRecord(from, to, text, time));
        }
        return result;
    }

    public final void write(MessageRecord record) {
        // A null record writes nothing at all, not even the tag.
        if (record == null)
            return;
        // struct tag followed by the record's field count
        this.message.writeRawByte(BaseRequest.STRUCT);
        this.message.writeRawByte(this.fieldCount);
        this.message.writeString(record.getFrom());
        this.message.writeString(record.getTo());
        this.message.writeString(record.getText());
        this.message.writeLong(record.getTime());
    }

    public final MessageRecord readRecord() {
        // Discards the tag and field count bytes that write puts first.
        this.message.readRawByte();
        this.message.readRawByte();
        String from = this.message.readString();
        String to = this.message.readString();
        String text = this.message.readString();
        long time = this.message.readLong();
        return new MessageRecord(from, to, text, time);
    }
}
