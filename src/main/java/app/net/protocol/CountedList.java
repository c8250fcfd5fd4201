/*
 * Holds a count and a Vector of entries taken from a reply, both returned unchanged through its
 * getters.
 */
package app.net.protocol;

import java.util.Vector;

public final class CountedList {
	private int count;

	private Vector entries;

	public final int getCount() {
		return count;
	}

	public final Vector getEntries() {
		return entries;
	}

	public CountedList(final int count, final Vector entries,
			final int startIndex) {
		this.count = count;
		this.entries = entries;
	}
}
