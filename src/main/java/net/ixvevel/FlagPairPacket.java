package net.ixvevel;

public final class FlagPairPacket extends Packet {
  private byte flagA;
  
  private byte flagB;
  
  public FlagPairPacket(byte ff, byte cc) {
	this.command=0x01000005;
    this.flagA = ff;
    this.flagB = cc;
  }
  
  /**
   * The size is fixed at 5 whatever the flag values. It must be updated if writeBody gains fields.
   */
  protected final int sizeOf() {
    return 5;
  }
  
  protected final void writeBody() {
    this.writeByte(flagA);
    this.writeByte(flagB);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 2;
  }
}
