package net.ixvevel;

import app.chat.store.Contact;

public final class NamedBlobPacket extends Packet {
  private String target;
  private byte kind;
  private byte[] data;
  
  public NamedBlobPacket(String target, byte kind, byte[] data) {
	this.command=0x01000021;
    this.target = target;
    this.kind = kind;
    this.data = data;
  }
  
  /**
   * 13 plus the target's GBK length plus the data length. A null data array throws
   * NullPointerException.
   */
  protected final int sizeOf() {
    return 13+Contact.gbkLength(target)+
      data.length;
  }
 
  /**
   * Wire order is target, kind byte, then raw data. sizeOf must match any change.
   */
  protected final void writeBody() {
    this.writeString(target);
    this.writeByte(kind);
    this.writeBytes(data);
  }
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  protected final void readBody() {}
  
  @Override
  public final boolean isReady() {
    return ready;
  }
}
