/*
 * Decodes an incoming packet with command 0x01010042 into a fixed-length string of 64 and one kind
 * byte. Both fields have a fixed width, so sizeOf returns the constant 68.
 */
package net.ixvevel;

public final class TextPacket extends Packet {
  private String text;
  private byte kind;
  
  public TextPacket(byte[] data) {
    super(data);
    command = 0x01010042;
  }
  
  @Override
  protected final int sizeOf() {
    return 68;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final int getType() {
    return 2;
  }
  
  @Override
  protected final void readBody() {
    text = readFixedString(64);
    kind = this.readByte();
  }
  
  public final boolean isReady() {
    return ready;
  }
  
  public final String getText() {
    return text;
  }
  
  public final byte getKind() {
    return kind;
  }
}
