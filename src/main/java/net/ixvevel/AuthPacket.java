/*
 * Builds an outgoing login packet with command 0x01000006. writeBody emits the password, version,
 * compression setting, login status and client type in that order. sizeOf adds 20 to the GBK
 * lengths of the two strings, so it must change along with writeBody's field list. readBody reads
 * nothing.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class AuthPacket extends Packet {
  private String password;
  private String version;
  private int compressEncoding;
  private byte loginStatus;
  private byte clientType;

  protected final int sizeOf() {
    return 20+Contact.gbkLength(password)
    +Contact.gbkLength(version);
  }
  
  @Override
  protected final void writeBody() {
	this.writeString(password);
    this.writeString(version);
    this.writeInt(compressEncoding);
    this.writeByte(loginStatus);
    this.writeByte(clientType);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 5;
  }
  
  public AuthPacket(String password, String version, int compressEncoding, byte loginStatus, byte clientType) {
	this.command=0x01000006;
	this.password = password;
    this.version = version;
    this.compressEncoding = compressEncoding;
    this.loginStatus = loginStatus;
    this.clientType = clientType;
  }
}
