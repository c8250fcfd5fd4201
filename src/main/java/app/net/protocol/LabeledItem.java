/*
 * Describes a labelled item with a kind, a count and a description, and reports the size it takes
 * when encoded.
 */
package app.net.protocol;

import app.chat.store.Contact;

public final class LabeledItem {
	private String label;
	private byte kind;
	private int count;
	private String description;

	public LabeledItem(final String label, final byte kind, final int count,
			final String description) {
		this.label = label;
		this.kind = kind;
		this.count = count;
		this.description = description;
	}

	public final String getLabel() {
		return label;
	}

	public final byte getKind() {
		return kind;
	}

	public final int getCount() {
		return count;
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * A label of encoded length 3 and a description of encoded length 5 give 18 + 3 + 5 = 26.
	 */
	public final int getEncodedLength() {
		// fixed part plus the encoded lengths of both texts
		return 18 + Contact.gbkLength(label)
				+ Contact.gbkLength(description);
	}
}
