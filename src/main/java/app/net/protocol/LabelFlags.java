/*
 * Describes a label with a kind byte and a flags byte, and reports the size it takes when encoded.
 */
package app.net.protocol;

import app.chat.store.Contact;

public final class LabelFlags {
	
	private String label;
	private byte kind;
	private byte flags;

	/**
	 * For example, a label whose encoded length is 4 gives 10 + 4 = 14.
	 */
	public final int getEncodedLength() {
		// fixed part plus the encoded length of the label
		return 10 + Contact.gbkLength(label);
	}

	public final String getLabel() {
		return label;
	}

	public final byte getKind() {
		return kind;
	}

	public final byte getFlags() {
		return flags;
	}

	public LabelFlags(final String label, final byte kind,
			final byte flags) {
		this.label = label;
		this.kind = kind;
		this.flags = flags;
	}
}
