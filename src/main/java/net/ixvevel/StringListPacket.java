/*
 * Decodes an incoming packet with command 0x01010010. readBody reads an int id, a String array and
 * then an int count, and copies the array into a Vector, so getItems returns a Vector of Strings.
 */
package net.ixvevel;

import app.chat.store.Contact;
import java.util.Vector;

public final class StringListPacket extends Packet {
  private int id;
  
  private Vector items;
  
  private int count;
  
  public final int getId() {
    return id;
  }
  
  public StringListPacket(byte[] data) {
    super(data);
    this.command = 0x01010010;
  }
  
  /**
   * 17 plus 4 per item plus each item's GBK length.
   */
  protected final int sizeOf() {
    int size = 17+items.size()*4;
    for (int j = 0; j < items.size(); j++) {
      size += Contact.gbkLength((String)items.elementAt(j));
    }
    return size;
  }
  
  @Override
  protected final void writeBody() {}
  
  @Override
  protected final void readBody() {
    id = this.readInt();
    String[] values = readStrings();
     
    // Each readBody call builds a fresh Vector, and the strings keep the array's order.
    items = new Vector();
    for (int i = 0; i < values.length; i++) {
      this.items.addElement(values[i]);
    }
    // The count is read after the strings and kept as read; it is not compared with items.size().
    this.count = this.readInt();
  } 
  
  @Override
  protected final int getType() {
    return 3;
  }
  
  @Override
  public final boolean isReady() {
    return true;
  }
  
  public final Vector getItems() {
    return items;
  }
  
  public final int getCount() {
    return count;
  }
}
