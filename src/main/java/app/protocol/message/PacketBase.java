/*
 * Frames a packet as an 8-byte header of version, kind, status and seq, followed by a subclass
 * body. toBytes allocates a fresh buffer sized from dataSize, writes the header, then calls
 * writeBody. fromBytes reads the header from the wrapped array, then calls readBody, so it needs
 * the byte-array constructor to have run first.
 */
package app.protocol.message;

import app.storage.PacketBuffer;

public abstract class PacketBase implements Coded {
    PacketBuffer buffer;
    private byte version = 8;
    private byte kind = 0;
    private short status;
    private int seq = 0;

    public PacketBase() {
    }

    public PacketBase(byte[] data) {
        this.buffer = PacketBuffer.wrap(data);
    }

    public final byte[] toBytes() {
        // The header is 1+1+2+4 = 8 bytes, so a 5-byte body allocates 13.
        this.buffer = PacketBuffer.allocate(8 + this.dataSize());
        this.buffer.putByte(this.version);
        this.buffer.putByte(this.kind);
        this.buffer.putShort(this.status);
        this.buffer.putInt(this.seq);
        this.writeBody();
        return this.buffer.getArray();
    }

    public final int getCode() {
        return 0;
    }

    public final void fromBytes() {
        this.version = this.buffer.getByte();
        this.kind = this.buffer.getByte();
        this.status = this.buffer.getShort();
        this.seq = this.buffer.getInt();
        this.readBody();
    }

    protected abstract int dataSize();

    protected abstract void writeBody();

    protected abstract void readBody();

    public final short getStatus() {
        return this.status;
    }

    public final void setStatus(short status) {
        this.status = status;
    }

    public final int getSeq() {
        return this.seq;
    }

    public final void setSeq(int seq) {
        this.seq = seq;
    }
}
