/*
 * Reads and writes MessageRecord values inside a Message it shares with the caller, so each call
 * continues at that message's current position. write emits a tag byte, the version and four
 * fields. readRecord consumes that same layout, and readList reads a counted run of records.
 */
package app.protocol.message;

import app.im.client.packet.MessageRecord;
import java.util.Vector;

public final class UserInfoCodec {
    private Message buffer;
    private byte version = 4;

    public UserInfoCodec(Message message) {
        this.buffer = message;
    }

    public final Vector readList() {
        int count = this.buffer.readListSize();
        Vector result = new Vector();
        for (int i = 0; i < count; i++) {
            // Each list element skips a single leading byte before its three strings and long.
            this.buffer.readRawByte();
            String field1 = this.buffer.readString();
            String field2 = this.buffer.readString();
            String field3 = this.buffer.readString();
            long field4 = this.buffer.readLong();
            result.addElement(new MessageRecord(field1, field2, field3, field4));
        }
        return result;
    }

    public final void write(MessageRecord record) {
        // A null record writes nothing at all, not even the tag.
        if (record == null)
            return;
        // record tag followed by the record version
        this.buffer.writeRawByte((byte) 9);
        this.buffer.writeRawByte(this.version);
        this.buffer.writeString(record.getFrom());
        this.buffer.writeString(record.getTo());
        this.buffer.writeString(record.getText());
        this.buffer.writeLong(record.getTime());
    }

    public final MessageRecord readRecord() {
        // Discards the tag and version bytes that write puts first.
        this.buffer.readRawByte();
        this.buffer.readRawByte();
        String field1 = this.buffer.readString();
        String field2 = this.buffer.readString();
        String field3 = this.buffer.readString();
        long field4 = this.buffer.readLong();
        return new MessageRecord(field1, field2, field3, field4);
    }
}
