/*
 * Decodes an incoming reply with command 0x01010017 into an int result code, a string label and an
 * int count, read in that order. sizeOf adds 16 to the label's GBK length. isReady always returns
 * true, and writeBody writes nothing.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class ReplyIdPacket extends Packet {
  private int resultCode;
  
  private String label;
  
  private int count;
  
  public final int getCode() {
    return resultCode;
  }
  
  public ReplyIdPacket(byte[] data) {
    super(data);
    command = 0x01010017;
  }
  
  protected final int sizeOf() {
    return 16+Contact.gbkLength(label);
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {    
    resultCode = readInt();
    label = this.readString();
    count = readInt();
  }
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
  
  public final String getLabel() {
    return label;
  }
  
  public final int getCount() {
    return count;
  }
}
