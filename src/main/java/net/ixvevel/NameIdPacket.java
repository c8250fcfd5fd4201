/*
 * Decodes an incoming packet with command 0x01010018 into an int id, a string name and an int
 * count, read in that order. sizeOf is 16 plus the name's GBK length. writeBody writes nothing,
 * and isReady always returns true.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class NameIdPacket extends Packet {
  private int id;
  
  private String name;
  
  private int count;
  
  public NameIdPacket(byte[] data) {
    super(data);
    command = 0x01010018;
  }
  
  public final int getId() {
    return id;
  }
  
  protected final int sizeOf() {
    return 16+Contact.gbkLength(name);
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
	  id=readInt();
	  name=this.readString();
	  count=readInt();
  }
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
  
  public final String getName() {
    return name;
  }
  
  public final int getCount() {
	  return count;
  }
}
