/*
 * Encodes an outgoing packet with command 0x01000032 that holds an id, a name and raw bytes,
 * written in that order. sizeOf is 16 plus the name's GBK length plus the data length, so null
 * data throws NullPointerException there.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class BlobPacket extends Packet {
  private int id;
  
  private String name;
  
  private byte[] data;
  
  protected final int sizeOf() {
    return 16+Contact.gbkLength(name)+data.length;
  }
  
  protected final void writeBody() {
    this.writeInt(id);
    this.writeString(name);
    this.writeBytes(data);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 3;
  }
  
  public BlobPacket(int id, String name, byte[] data) {
	this.command=0x01000032;
    this.id = id;
    this.name = name;
    this.data = data;
  }
}
