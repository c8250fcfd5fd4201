package net.ixvevel;

import app.chat.store.Contact;

public final class ConfigPacket extends Packet {
  private byte playerType;
  
  private int playerId;
  
  private String nickname;
  
  private String description;
  
  private int rank;
  
  private int level;
  
  private int[] stats;
  
  private String[] perks;
  
  private String appearance;
  
  private String signature;
  
  /**
   * 50 covers the fixed fields and string overhead. Each stat adds 4, and each perk adds 4 plus
   * its GBK length. For example, three stats add 12.
   */
  protected final int sizeOf() {
    int size = 
      50+Contact.gbkLength(nickname)
      +Contact.gbkLength(description)
      + stats
      .length *4+ perks
      .length*4;
    for (int j = 0; j < perks.length; j++) {
      size += Contact.gbkLength(perks[j]);
    }
    return size
      +Contact.gbkLength(appearance)
      +Contact.gbkLength(signature);
  }
  
  /**
   * This is the wire order. sizeOf must be kept in step with any field added or moved here.
   */
  protected final void writeBody() {
   
    this.writeByte(playerType);
    this.writeInt(playerId);
    this.writeString(nickname);
    this.writeString(description);
    this.writeInt(rank);
    this.writeInt(level);
 
    this.writeInts(stats);
    this.writeStrings(perks);
    this.writeString(appearance);
    writeString(signature);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 10;
  }
  
  // rank and level are always sent as fixed values; the o and d arguments are ignored.
  public ConfigPacket(byte ci, int ev, String ec, String p, int o, int d, int[] i, String[] f, String s0, String s1) {
    this.command=0x01000003;
 
    playerType = ci;
    playerId = ev;
    nickname = ec;
    description = p;
    rank = 2052;
    level = 15;
    stats = i;
    perks = f;
    appearance = s0;
    signature = s1;
  }
}
