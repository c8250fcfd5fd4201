/*
 * Wraps a Vector of items, returned by reference from getItems.
 */
package app.net.protocol;

import java.util.Vector;

public final class ItemsList {
	private Vector items;
	
	public final Vector getItems() {
		return items;
	}
	
	public ItemsList(final int count,final Vector items) {
		this.items = items;
	}
}
