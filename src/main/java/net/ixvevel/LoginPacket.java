package net.ixvevel;

import app.chat.store.Contact;

public final class LoginPacket extends Packet {
  private byte loginType;
  
  private int connectNo;
  
  private String password;
  
  private String md5;
  
  private int rank;
  
  private int level;
  
  private int[] loginStamp;
  
  private String[] servers;
  
  private String phoneNo;
  
  private String clientOem;
  
  /**
   * 50 covers the fixed fields and string overhead. Each stamp value adds 4, and each server adds
   * 4 plus its GBK length. For example, three stamp values add 12.
   */
  protected final int sizeOf() {
    int size = 
      50+Contact.gbkLength(password)
      +Contact.gbkLength(md5)
      + loginStamp
      .length *4+ servers
      .length*4;
    for (int j = 0; j < servers.length; j++) {
      size += Contact.gbkLength(servers[j]);
    }
    return size
      +Contact.gbkLength(phoneNo)
      +Contact.gbkLength(clientOem);
  }
  
  /**
   * This is the wire order. sizeOf must be kept in step with any field added or moved here.
   */
  protected final void writeBody() {
   
    this.writeByte(loginType);
    this.writeInt(connectNo);
    this.writeString(password);
    this.writeString(md5);
    this.writeInt(rank);
    this.writeInt(level);
 
    this.writeInts(loginStamp);
    this.writeStrings(servers);
    this.writeString(phoneNo);
    writeString(clientOem);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 10;
  }
  
  // rank and level are always sent as fixed values; their arguments are ignored.
  public LoginPacket(byte loginType, int connectNo, String password, String md5, int rank, int level,
      int[] loginStamp, String[] servers, String phoneNo, String clientOem) {
    this.command=0x01000003;
 
    this.loginType = loginType;
    this.connectNo = connectNo;
    this.password = password;
    this.md5 = md5;
    this.rank = 2052;
    this.level = 15;
    this.loginStamp = loginStamp;
    this.servers = servers;
    this.phoneNo = phoneNo;
    this.clientOem = clientOem;
  }
}
