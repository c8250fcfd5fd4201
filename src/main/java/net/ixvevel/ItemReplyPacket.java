/*
 * Decodes an incoming reply with command 0x0101000E. readBody reads an int result code, a kind
 * byte, one TitledRecord through MessageRecordCodec, then an int count, in that order. sizeOf is
 * 14 plus the record's encoded length and throws NullPointerException if no record has been read
 * yet.
 */
package net.ixvevel;

import app.net.protocol.TitledRecord;
import app.protocol.message.MessageRecordCodec;

public final class ItemReplyPacket extends Packet {
  private int resultCode;
  private byte kind;
  private TitledRecord item;
  private int count;
  
  public final TitledRecord getItem() {
    return item;
  }
  
  public final int getCount() {
    return count;
  }
  
  public final byte getKind() {
    return kind;
  }
  
  public ItemReplyPacket(byte[] data) {
    super(data);
    this.command=0x0101000E;
  }
  
  public final int getCode() {
    return resultCode;
  }
  
  protected final int sizeOf() {
    return 14+item.getEncodedLength();
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    resultCode = this.readInt();
    kind = this.readByte();
    item = new MessageRecordCodec(this).readRecord();
    count = this.readInt();
  }
  
  @Override
  protected final int getType() {
    return 4;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
}
