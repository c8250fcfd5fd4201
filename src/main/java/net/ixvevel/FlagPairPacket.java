package net.ixvevel;

public final class FlagPairPacket extends Packet {
  private byte status;
  
  private byte statusExt;
  
  public FlagPairPacket(byte status, byte statusExt) {
	this.command=0x01000005;
    this.status = status;
    this.statusExt = statusExt;
  }
  
  /**
   * The size is fixed at 5 whatever the values. It must be updated if writeBody gains fields.
   */
  protected final int sizeOf() {
    return 5;
  }
  
  protected final void writeBody() {
    this.writeByte(status);
    this.writeByte(statusExt);
  }
  
  protected final void readBody() {}
  
  public final boolean isReady() {
    return ready;
  }
  
  protected final int getType() {
    return 2;
  }
}
