package net.ixvevel;

import app.net.protocol.TimedRecord;

import java.util.Vector;

/** Reads a list of group structs {long id, long offset, String name}. */
public final class NamedRecordDecoder {
  private Packet pk;

  public NamedRecordDecoder(Packet pk) {
    this.pk = pk;
  }

  final Vector readAll() {
    int n = pk.readListSize();
    Vector v = new Vector();
    for (int i = 0; i < n; i++) {
      pk.readRawByte();
      v.addElement(new TimedRecord(pk.readLong(), pk.readLong(), pk.readString()));
    }
    return v;
  }
}
