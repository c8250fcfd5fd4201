/*
 * Keeps a count and a vector, both set once in the constructor. The constructor's third argument,
 * size, is not stored anywhere.
 */
package app.im.client.packet;

import java.util.Vector;

/**
 * 集合封装，带一个计数
 */
public final class EntriesPacket {

    private int count;

    private Vector entries;

    public final int getCount() {
        return count;
    }

    public final Vector getEntries() {
        return entries;
    }

    public EntriesPacket(int count, Vector entries, int size) {
        this.count = count;
        this.entries = entries;
    }
}
