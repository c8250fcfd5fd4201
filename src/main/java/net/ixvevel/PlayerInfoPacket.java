package net.ixvevel;

import app.chat.store.Contact;

/**
 * Unlike the other received packets here, it both writes and reads the same layout, and isReady
 * always returns false.
 */
public final class PlayerInfoPacket extends Packet {
  private int id;
  private String name;
  private int level;
  private String title;
  
  public PlayerInfoPacket(byte[] data) {
    super(data);
    command = 0x01010002;
  }
  
  public final int getId() {
    return id;
  }
  
  protected final int sizeOf() {
    return 21+Contact.gbkLength(name)+Contact.gbkLength(title);
  }
  
  @Override
  protected final void writeBody() {
    this.writeInt(id);
    this.writeString(name);
    this.writeInt(level);
    this.writeString(title);
  }
  
  @Override
  protected final void readBody() {
    id = readInt();
    name = this.readString();
    level = readInt();
    title = this.readString();
  }
  
  @Override
  public final boolean isReady() {
    return false;
  }
  
  @Override
  protected final int getType() {
    return 4;
  }
  
  public final String getName() {
    return name;
  }
  
  public final int getLevel() {
    return level;
  }
  
  public final String getTitle() {
	  return title;
  }
}
