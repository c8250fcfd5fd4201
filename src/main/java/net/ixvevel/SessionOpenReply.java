/*
 * Decodes an incoming packet with command 0x01010002 into an int status, a session id string, an
 * int connection number and a title string. writeBody writes the same four fields in the same
 * order that readBody reads them. sizeOf adds 21 to the GBK lengths of both strings.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class SessionOpenReply extends Packet {
  private int status;
  private String sessionId;
  private int connectNo;
  private String title;
  
  public SessionOpenReply(byte[] data) {
    super(data);
    command = 0x01010002;
  }
  
  public final int getStatus() {
    return status;
  }
  
  protected final int sizeOf() {
    return 21+Contact.gbkLength(sessionId)+Contact.gbkLength(title);
  }
  
  @Override
  protected final void writeBody() {
    this.writeInt(status);
    this.writeString(sessionId);
    this.writeInt(connectNo);
    this.writeString(title);
  }
  
  @Override
  protected final void readBody() {
    status = readInt();
    sessionId = this.readString();
    connectNo = readInt();
    title = this.readString();
  }
  
  @Override
  public final boolean isReady() {
    // Always returns false for this packet, whatever was decoded.
    return false;
  }
  
  @Override
  protected final int getType() {
    return 4;
  }
  
  public final String getSessionId() {
    return sessionId;
  }
  
  public final int getConnectNo() {
    return connectNo;
  }
  
  public final String getTitle() {
	  return title;
  }
}
