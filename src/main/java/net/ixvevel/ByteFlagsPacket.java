/*
 * Decodes an incoming packet with command 0x0101000C from the byte array given to the constructor.
 * readBody reads an int id and then three single-byte flags, each exposed through a getter. sizeOf
 * is a fixed 12 because every field has a fixed width, and writeBody writes nothing.
 */
package net.ixvevel;

public final class ByteFlagsPacket extends Packet {
  private int id;
  
  private byte flagA;
  
  private byte flagB;
  
  private byte flagC;
  
  public ByteFlagsPacket(byte[] data) {
    super(data);
    command = 0x0101000C;
  }
  
  public final int getId() {
    return id;
  }
  
  protected final int sizeOf() {
    return 12;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    
    id = this.readInt();
    flagA = this.readByte();
    flagB = this.readByte();
    flagC = this.readByte();

  }
  
  @Override
  protected final int getType() {
    return 4;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
  
  public final byte getFlagA() {
    return flagA;
  }
  
  public final byte getFlagC() {
    return flagC;
  }
  
  public final byte getFlagB() {
    return flagB;
  }
}
