/*
 * Stores three values fixed at construction, with no setters. getEntries returns the same Vector
 * reference that was passed in, so any later change to that vector shows through it.
 */
package app.im.client.packet;

import java.util.Vector;

/** Paged buddy list result (id, buddies vector, total count). */
public final class BuddyPage {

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

    public BuddyPage(int id, Vector entries, int total) {
        this.id = id;
        this.entries = entries;
        this.total = total;
    }
}
