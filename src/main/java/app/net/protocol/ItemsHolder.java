package app.net.protocol;

import java.util.Vector;

public final class ItemsHolder {
	private Vector items;

	public final Vector getItems() {
		return items;
	}

	/**
	 * @param rawData
	 *            if null,items will be null
	 */
	public ItemsHolder(final Vector rawData) {
		// Keeps the caller's Vector itself, so later changes to it show through getItems.
		items = rawData;
	}
}
