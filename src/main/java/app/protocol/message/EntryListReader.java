/*
 * Decodes a counted list of NamedEntry elements from a Message, starting at the message's current
 * read position. A count of zero yields an empty Vector.
 */
package app.protocol.message;

import app.net.protocol.LabelFlags;
import java.util.Vector;

public final class EntryListReader {
    private Message buffer;

    public EntryListReader(Message message) {
        this.buffer = message;
    }

    public final Vector read() {
        int count = this.buffer.readListSize();
        Vector result = new Vector();
        for (int i = 0; i < count; i++) {
            // One leading byte of each element is skipped before its fields are read.
            this.buffer.readRawByte();
            String field1 = this.buffer.readString();
            byte field2 = this.buffer.readByte();
            byte field3 = this.buffer.readByte();
            result.addElement(new LabelFlags(field1, field2, field3));
        }
        return result;
    }
}
