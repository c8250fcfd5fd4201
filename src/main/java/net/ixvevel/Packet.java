package net.ixvevel;

import app.protocol.message.Message;

/**
 * The packet root under this package's names: command (written into the frame while the frame's
 * code is 0, i.e. for a packet being sent), ready, sizeOf and getType.
 */
public abstract class Packet extends Message {
  protected int command;
  protected boolean ready = true;

  public Packet() {
  }

  public Packet(byte[] wholePacket) {
    super(wholePacket);
  }

  protected abstract int sizeOf();

  protected abstract int getType();

  protected final int bodySize() {
    return sizeOf();
  }

  protected final int typeId() {
    return getType();
  }

  public int getCommand() {
    return code != 0 ? code : command;
  }
}
