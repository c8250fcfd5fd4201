package app.im.client.packet;

/** A packet payload carrying a string array and an entry count. */
public final class ListPayload {

	private String[] items;

	private int count;

	public final String[] getItems() {
		return items;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * The id argument is discarded. count is stored as given, not taken from items.length.
	 */
	public ListPayload(int id, String[] items, int count) {
		this.items = items;
		this.count = count;
	}
}
