/*
 * Groups an id, a Vector list and a count; the count is passed in by the caller and is not taken
 * from the list size.
 */
package app.net.protocol;

import java.util.Vector;

public final class ListedEntries {

	private int id;
	private Vector list;
	private int count;
	
	
	public final int getId() {
		return id;
	}


	public final Vector getList() {
		return list;
	}


	public final int getCount() {
		return count;
	}


	/**
	 * The last argument is stored as the count.
	 */
	public ListedEntries(final int id, final Vector list,
			final int count) {
		this.id = id;
		this.list = list;
		this.count = count;
	}
}
