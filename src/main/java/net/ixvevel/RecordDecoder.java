package net.ixvevel;

import app.im.client.packet.MessageEntry;

import java.util.Vector;

/** Reads a list of offline-message structs {String sender, byte kind, int seq, String body}. */
public final class RecordDecoder {
  private Packet pk;

  public RecordDecoder(Packet pk) {
    this.pk = pk;
  }

  final Vector readAll() {
    int n = pk.readListSize();
    Vector v = new Vector();
    for (int i = 0; i < n; i++) {
      pk.readRawByte();
      v.addElement(new MessageEntry(pk.readString(), pk.readByte(), pk.readInt(), pk.readString()));
    }
    return v;
  }
}
