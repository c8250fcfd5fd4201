/*
 * Decodes an incoming reply with command 0x01010016 into an int id, a String array and a trailing
 * int count, read in that order.
 */
package net.ixvevel;

import app.chat.store.Contact;

public final class StringArrayReplyPacket extends Packet {
  private int id;
  
  private String[] values;
  
  private int count;
  
  public StringArrayReplyPacket(byte[] data) {
    super(data);
    this.command = 0x01010016;
  }
  
  protected final int sizeOf() {
    // Adds 17, plus 4 per string, plus each string's GBK length, so an empty array yields exactly
    // 17. Before readBody runs, values is null and this throws.
    int size = 17+values.length*4;
    for (int j = 0; j < values.length; j++) {
      size += Contact.gbkLength(values[j]);
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    this.id = this.readInt();
    this.values = readStrings();
    this.count = this.readInt();
  } 
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  public final boolean isReady() {
    return ready;
  }
  
  public final int getId() {
    return id;
  }
  
  public final String[] getValues() {
	return values;
  }
  
  public final int getCount() {
    return count;
  }
}
