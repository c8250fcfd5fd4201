/*
 * Wraps a Vector list, returned by reference from getList.
 */
package app.net.protocol;

import java.util.Vector;

public final class ListHolder {
	private Vector list;

	public final Vector getList() {
		return list;
	}


	public ListHolder(final int value, final Vector list) {
		this.list = list;
	}

}
