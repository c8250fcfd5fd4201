/*
 * Decodes an incoming packet with command 0x0101002A into an int id followed by a string name.
 * sizeOf is 11 plus the name's GBK length. isReady always returns true, and writeBody writes
 * nothing.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class NamedIdPacket extends Packet {
  private int id;
  
  private String name;
  
  public NamedIdPacket(byte[] data) {
    super(data);
    this.command = 0x0101002A;
  }
  
  public final int getId() {
    return id;
  }
  
  protected final int sizeOf() {
    return 11+Contact.gbkLength(name);
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
	  id=readInt();
	  name=this.readString();
  }
  
  @Override
  protected final int getType() {
    return 2;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
  
  public final String getName() {
    return name;
  }
}
