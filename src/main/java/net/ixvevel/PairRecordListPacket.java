/*
 * Decodes an incoming packet with command 0x0101001D. readBody reads an int id, then a Vector of
 * LabeledItem records that RecordDecoder reads from this packet, then an int count. sizeOf starts
 * at 17 and adds each record's encoded length, so it needs readBody to have run first; otherwise
 * records is null and it throws.
 */
package net.ixvevel;

import app.net.protocol.LabeledItem;

import java.util.Vector;

public final class PairRecordListPacket extends Packet {
  private int id;
  
  private Vector records;
  
  private int count;
  
  public PairRecordListPacket(byte[] data) {
    super(data);
    this.command = 0x0101001D;
  }
  
  protected final int sizeOf() {
    int size = 17;
    for (int k = 0; k < records.size(); k++) {
      LabeledItem record = (LabeledItem)records.elementAt(k);
      size += record.getEncodedLength();
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  protected final void readBody() {
    this.id = this.readInt();
    this.records = new RecordDecoder(this).readAll();
    this.count = this.readInt();
  } 
  
  @Override
  public final boolean isReady() {
    return ready;
  }
  
  public final int getId() {
    return id;
  }
  
  public final Vector getRecords() {
    return records;
  }
  
  public final int getCount() {
    return count;
  }
}
