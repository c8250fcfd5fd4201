/*
 * Has the same shape as ResultPage: an id, an entries vector and a total, set once at construction
 * with no setters. getEntries returns the very vector passed in.
 */
package app.im.client.packet;

import java.util.Vector;

/** Paged reply (id, entries vector, total count). */
public final class ResultPageReply {

    private int id;

    private Vector entries;

    private int total;

    public final int getId() {
        return id;
    }

    public final Vector getEntries() {
        return entries;
    }

    public final int getTotal() {
        return total;
    }

    public ResultPageReply(int id, Vector entries, int total) {
        this.id = id;
        this.entries = entries;
        this.total = total;
    }
}
