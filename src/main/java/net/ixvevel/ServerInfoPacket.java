/*
 * Decodes an incoming packet with command 0x01010049 that describes a server entry. The fields are
 * a type byte, a name read with readString, three fixed-length strings of 64 for host, region and
 * message, a status byte and an int player count.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class ServerInfoPacket extends Packet {
  private byte type;
  private String name;
  private String host;
  private String region;
  private String motd;
  private byte status;
  private int population;
  
  public ServerInfoPacket(byte[] data) {
    super(data);
    command = 0x01010049;
  }
  
  @Override
  protected final int sizeOf() {
    // Returns 210 plus the name's GBK length. Every other field has a fixed width, so only the
    // name changes the result.
    return 210+Contact.gbkLength(name);
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final int getType() {
    return 7;
  }
  
  @Override
  protected final void readBody() {
    type = this.readByte();
    name = this.readString();
    host = readFixedString(64);
    region = readFixedString(64);
    motd = readFixedString(64);
    status = this.readByte();
    population = this.readInt();
  }
  
  public final boolean isReady() {
    return ready;
  }
  
  /**
   * Returns the decoded type byte. This value is separate from getType, which always returns the
   * packet type number 7.
   */
  public final byte getType2() {
    return type;
  }
  
  public final String getName() {
    return name;
  }
  
  public final String getHost() {
    return host;
  }
  
  public final String getRegion() {
    return region;
  }
  
  public final String getMotd() {
    return motd;
  }
  
  public final byte getStatus() {
    return status;
  }
  
  public final int getPlayers() {
    return population;
  }
}
