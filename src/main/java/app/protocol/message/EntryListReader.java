/*
 * Decodes a counted list of LabelFlags elements from a Message, starting at the message's current
 * read position. A count of zero yields an empty Vector.
 */
package app.protocol.message;

import app.net.protocol.LabelFlags;
import java.util.Vector;

public final class EntryListReader {
    private Message message;

    public EntryListReader(Message message) {
        this.message = message;
    }

    public final Vector read() {
        int count = this.message.readListSize();
        Vector result = new Vector();
        for (int i = 0; i < count; i++) {
            // One leading byte of each element is skipped before its fields are read.
            this.message.readRawByte();
            String label = this.message.readString();
            byte kind = this.message.readByte();
            byte flags = this.message.readByte();
            result.addElement(new LabelFlags(label, kind, flags));
        }
        return result;
    }
}
