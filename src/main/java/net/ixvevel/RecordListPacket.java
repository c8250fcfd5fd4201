/*
 * Decodes an incoming packet with command 0x01010008. readBody reads an int id, then the
 * TimedRecord entries that NamedRecordDecoder reads from this same packet, then a trailing int
 * count. sizeOf sums 17 and each record's encoded length, so calling it before readBody fills
 * records throws NullPointerException.
 */
package net.ixvevel;

import app.net.protocol.TimedRecord;

import java.util.Vector;

public final class RecordListPacket extends Packet {
  private int id;
  
  private Vector records;
  
  private int count;
  
  public RecordListPacket(byte[] data) {
    super(data);
    command = 0x01010008;
  }
  
  protected final int sizeOf() {
    int size = 17;
    for (int k = 0; k < records.size(); k++) {
      TimedRecord record = (TimedRecord)records.elementAt(k);
      size += record.getEncodedLength();
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    this.id = this.readInt();
    this.records = new NamedRecordDecoder(this).readAll();
    this.count = this.readInt();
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
  
  public final Vector getRecords() {
    return records;
  }
  
  public final int getCount() {
    return count;
  }
}
