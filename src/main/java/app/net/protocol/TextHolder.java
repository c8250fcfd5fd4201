package app.net.protocol;

public final class TextHolder {
	private String text;

	/**
	 * @param text
	 *            when null, text == null
	 */
	public TextHolder(final String text) {
		// Stored as given, so getText returns null for a null argument.
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
