/*
 * Decodes a list of LabelFlags items by handing itself to EntryListReader inside readBody, under a
 * fixed code.
 */
package app.protocol.message;

import app.im.client.packet.NamedEntry;
import java.util.Vector;

public final class EntryListMessage extends Message {
    private Vector entries;

    public EntryListMessage(byte[] data) {
        super(data);
        this.code = 16908303;
    }

    protected final int bodySize() {
        // Size is 7 plus each entry's getSize, so entries of 10 and 12 give 29. entries stays null
        // until readBody runs.
        int size = 7;
        for (int i = 0; i < this.entries.size(); i++) {
            NamedEntry entry = (NamedEntry) this.entries.elementAt(i);
            size += entry.getSize();
        }
        return size;
    }

    protected final void writeBody() {
    }

    public final Vector getEntries() {
        return this.entries;
    }

    protected final int typeId() {
        return 1;
    }

    protected final void readBody() {
        this.entries = new EntryListReader(this).read();
    }

    public final boolean isReady() {
        return this.valid;
    }
}
