/*
 * Keeps an id, an entries vector and a total, all fixed in the constructor. The total is stored
 * separately and need not match the vector's size.
 */
package app.im.client.packet;

import java.util.Vector;

/** Paged result set (id, entries vector, total count). */
public final class ResultPage {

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

    public ResultPage(int id, Vector entries, int total) {
        this.id = id;
        this.entries = entries;
        this.total = total;
    }
}
