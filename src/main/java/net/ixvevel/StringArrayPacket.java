/*
 * Encodes an outgoing packet with command 0x01000027 whose body is the string array written by
 * writeStrings.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class StringArrayPacket extends Packet {
  private String[] values;
  
  protected final int sizeOf() {
    // Adds 7, plus 4 per string, plus each string's GBK length. For example, one 6-byte string
    // gives 7+4+6 = 17.
    int size = 7+values.length*4;
    for (int j = 0; j < values.length; j++) {
      size += Contact.gbkLength(values[j]);
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {
 
    this.writeStrings(values);
  }
  
  @Override
  protected final void readBody() {}
  
  public StringArrayPacket(String[] values) {
	this.command = 0x01000027;
    this.values = values;
  }
  
  @Override
  protected final int getType() {
    return 1;
  }
  
  @Override
  public final boolean isReady() {
    return ready;
  }
}
