/*
 * Holds a single vector passed to the constructor and returns that same reference from getItems.
 */
package app.im.client.packet;

import java.util.Vector;

/**
 * 列表封装
 */
public final class ItemListPacket {

    private Vector items;

    public final Vector getItems() {
        return items;
    }

    public ItemListPacket(Vector items) {
        this.items = items;
    }
}
