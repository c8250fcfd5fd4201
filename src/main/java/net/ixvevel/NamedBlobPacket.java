package net.ixvevel;

import app.chat.store.Contact;

public final class NamedBlobPacket extends Packet {
  private String name;
  private byte typeId;
  private byte[] data;
  
  public NamedBlobPacket(String r, byte ci, byte[] bytes) {
	this.command=0x01000021;
    this.name = r;
    this.typeId = ci;
    this.data = bytes;
  }
  
  /**
   * 13 plus the name's GBK length plus the data length. A null data array throws
   * NullPointerException.
   */
  protected final int sizeOf() {
    return 13+Contact.gbkLength(name)+
      data.length;
  }
 
  /**
   * Wire order is name, type byte, then raw data. sizeOf must match any change.
   */
  protected final void writeBody() {
    this.writeString(name);
    this.writeByte(typeId);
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
