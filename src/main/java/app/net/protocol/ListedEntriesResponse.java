package app.net.protocol;

import java.util.Vector;

public final class ListedEntriesResponse {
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
	 * The last argument becomes the count; the Vector is kept by reference.
	 */
	public ListedEntriesResponse(final int id, final Vector list,
			final int count) {
		this.id = id;
		this.list = list;
		this.count = count;
	}
}
