/*
 * Decodes an incoming packet with command 0x01010011 into an int result code, a flag byte, a long
 * timestamp, an int count and finally a string message. The string comes last and is the only part
 * of variable length. sizeOf is 27 plus the message's GBK length, and isReady always returns true.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class StatusPacket extends Packet {
  private int resultCode;
  private byte flag;
  private long timestamp;
  private int count;
  private String message;
  
  public final byte getFlag() {
    return flag;
  }
  
  public final long getTimestamp() {
    return timestamp;
  }
  
  public final String getMessage() {
    return message;
  }
  
  public final int getCount() {
    return count;
  }
  
  public StatusPacket(byte[] data) {
    super(data);
    command=0x01010011;
  }
  
  public final int getCode() {
    return resultCode;
  }
  
  protected final int sizeOf() {
    return 27+Contact.gbkLength(message);
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    resultCode = this.readInt();
    flag = this.readByte();
    timestamp = this.readLong();
    count = this.readInt();
    message = this.readString();
  }
  
  @Override
  protected final int getType() {
    return 5;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
}
