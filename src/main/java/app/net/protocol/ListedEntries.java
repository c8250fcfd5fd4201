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
	 * The type argument is stored as the count.
	 */
	public ListedEntries(final int value, final Vector entry,
			final int type) {
		id = value;
		list = entry;
		count = type;
	}
}
