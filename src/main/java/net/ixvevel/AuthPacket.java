package net.ixvevel;

import app.chat.store.Contact;

public final class AuthPacket extends Packet {
  private String username;
  private String password;
  private int clientVersion;
  private byte platformId;
  private byte localeId;

  /**
   * The int and the two bytes are inside the constant 20. Only the two strings add their GBK
   * lengths.
   */
  protected final int sizeOf() {
    return 20+Contact.gbkLength(username)
    +Contact.gbkLength(password);
  }
  
  @Override
  protected final void writeBody() {
	this.writeString(username);
    this.writeString(password);
    this.writeInt(clientVersion);
    this.writeByte(platformId);
    this.writeByte(localeId);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 5;
  }
  
  public AuthPacket(String pg, String str, int i, byte ci, byte ce) {
	this.command=0x01000006;
	this.username = pg;
    this.password = str;
    this.clientVersion = i;
    this.platformId = ci;
    this.localeId = ce;
  }
}
