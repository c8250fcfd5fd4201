/*
 * Decodes an incoming packet with command 0x0101000D. readBody reads an int id, then a Vector of
 * TitledRecord items through a MessageRecordCodec built on this packet, then a trailing int count.
 * The order of these reads must match the wire layout.
 */
package net.ixvevel;

import app.net.protocol.TitledRecord;
import app.protocol.message.MessageRecordCodec;

import java.util.Vector;

public final class ItemListPacket extends Packet {
  private int id;
  
  private Vector items;
  
  private int count;
  
  public ItemListPacket(byte[] data) {
    super(data);
    this.command = 0x0101000D;
  }
  
  protected final int sizeOf() {
    // Starts at 17 and adds each item's encoded length, so an empty list gives 17. If readBody has
    // not run, items is null and this throws.
    int size = 17;
    for (int j = 0; j < items.size(); j++) {
      TitledRecord item = (TitledRecord)items.elementAt(j);
      size += item.getEncodedLength();
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    this.id = this.readInt();
    this.items = new MessageRecordCodec(this).readList();
    this.count = readInt();
  }
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  public final boolean isReady() {
    return ready;
  }
  
  public final int getId() {
    return id;
  }
  
  public final Vector getItems() {
    return items;
  }
  
  public final int getCount() {
    return count;
  }
}
