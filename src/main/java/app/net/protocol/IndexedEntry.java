/*
 * Pairs an id and a text with a TitledRecord payload and a position index, all exposed read-only
 * through getters.
 */
package app.net.protocol;

public final class IndexedEntry {
	private int id;
	private String text;
	private TitledRecord payload;
	private int index;
	
	/**
	 * The last argument is stored as index, not as a kind.
	 */
	public IndexedEntry(final int id, final String text,
					   final TitledRecord payload, final int index) {
		this.id = id;
		this.text = text;
		this.payload = payload;
		this.index = index;
	}

	public final int getId() {
		return id;
	}

	public final String getText() {
		return text;
	}

	public final TitledRecord getPayload() {
		return payload;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * True exactly when id is 0; any other id, negative ones included, gives false.
	 */
	public final boolean isZero() {
		if (id != 0)
			return false;
		return true;
	}
}
