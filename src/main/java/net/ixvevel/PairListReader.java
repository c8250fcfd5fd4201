/*
 * Reads a count-prefixed list from a Packet. For each entry it skips one raw byte, reads
 * fixed-length strings of 64 and 32, and wraps the two strings in an InflateUtil.
 */
package net.ixvevel;

import app.net.protocol.InflateUtil;

import java.util.Vector;

public final class PairListReader {
  

    private Packet pk;

  
  public PairListReader(Packet pk) {
    this.pk = pk;
  }
  
  final Vector readPairs() {
    int count = pk.readListSize();
    Vector pairs = new Vector();
    for (int j = 0; j < count; j++) {
      pk.readRawByte();
      String name = pk.readFixedString(64);
      String value = pk.readFixedString(32);
      pairs.addElement(new InflateUtil(name,value));
    }
    return pairs;
  }
}
