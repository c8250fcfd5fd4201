package app.net.protocol;

public final class IndexedEntry {
	private int id;
	private String text;
	private TitledRecord payload;
	private int index;
	
	/**
	 * The type argument is stored as index, not as a kind.
	 */
	public IndexedEntry(final int value, final String entry,
					   final TitledRecord title, final int type) {
		id = value;
		text = entry;
		payload = title;
		index = type;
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
	 * True only when the id is exactly 0.
	 */
	public final boolean isZero() {
		if (id != 0)
			return false;
		return true;
	}
}
