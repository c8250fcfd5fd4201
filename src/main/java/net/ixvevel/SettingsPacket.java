/*
 * Decodes an incoming packet with command 0x0101001A into eight fixed-width fields. They are read
 * in this order: int id, two mode bytes, int width, a flag byte, int height and two more flag
 * bytes. None of them varies in length, so sizeOf returns the constant 26.
 */
package net.ixvevel;

public final class SettingsPacket extends Packet {
  private int id;
  private byte modeA;
  private byte modeB;
  private int width;
  private byte flagA;
  private int height;
  private byte flagB;
  private byte flagC;
  
  public SettingsPacket(byte[] data) {
    super(data);
    command = 0x0101001A;
  }
  
  @Override
  protected final int sizeOf() {
    return 26;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final int getType() {
    return 8;
  }
  
  @Override
  protected final void readBody() {
    // Ints and bytes alternate here, so moving any single read shifts every field after it.
    id = this.readInt();
    modeA = this.readByte();
    modeB = this.readByte();
    width = this.readInt();
    flagA = this.readByte();
    height = this.readInt();
    flagB = this.readByte();
    flagC = this.readByte();
  }
  
  public final boolean isReady() {
    return ready;
  }
  
  public final int getId() {
    return id;
  }
  
  public final byte getModeA() {
    return modeA;
  }
  
  public final byte getModeB() {
    return modeB;
  }
  
  public final int getWidth() {
    return width;
  }
  
  public final byte getFlagA() {
    return flagA;
  }
  
  public final int getHeight() {
    return height;
  }
  
  public final byte getFlagB() {
    return flagB;
  }
  
  public final byte getFlagC() {
    return flagC;
  }
}
