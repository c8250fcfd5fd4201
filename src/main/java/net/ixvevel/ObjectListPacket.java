/*
 * Decodes an incoming packet with command 0x0101001B. readBody reads an int count and then gives
 * this packet to EntryListReader, which returns a Vector of LabelFlags entries. sizeOf starts at
 * 12 and adds each entry's encoded length.
 */
package net.ixvevel;

import app.net.protocol.LabelFlags;
import app.protocol.message.EntryListReader;

import java.util.Vector;

public final class ObjectListPacket extends Packet {
  private int count;
  private Vector entries;
  
  public ObjectListPacket(byte[] data) {
    super(data);
    this.command = 0x0101001B;
  }
  
  protected final int sizeOf() {
    int size = 12;
    for (int j = 0; j < entries.size(); j++) {
      LabelFlags entry = (LabelFlags)entries.elementAt(j);
      size += entry.getEncodedLength();
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final int getType() {
    return 2;
  }
  
  @Override
  protected final void readBody() {
    // The count is read before the entry list and kept as read; it is not checked against the
    // number of entries returned.
    count = readInt();
    entries = new EntryListReader(this).read();
  }
  
  @Override
  public final boolean isReady() {
    return ready;
  }
  
  public final int getCount() {
    return count;
  }
  
  public final Vector getEntries() {
    return entries;
  }
}
