package net.ixvevel;

import app.net.protocol.InflateUtil;

import java.util.Vector;

public final class PairListReader {
  

    private Packet pk;

  
  public PairListReader(Packet pk) {
    this.pk = pk;
  }
  
  /**
   * Reads a count, then per entry a header and two fixed-width strings of 64 and 32. A count of
   * zero gives an empty Vector.
   */
  final Vector readPairs() {
    int i = pk.readListSize();
    Vector gh = new Vector();
    for (int j = 0; j < i; j++) {
      pk.readRawByte();
      String ga = pk.readFixedString(64);
      String ll = pk.readFixedString(32);
      InflateUtil i_pair = new InflateUtil(ga,ll);
      gh.addElement(i_pair);
    }
    return gh;
  }
}
