package app.net.protocol;

public final class TextHolder {
	private String text;

	/**
	 * @param vtext
	 *            when null, text == null
	 */
	public TextHolder(final String vtext) {
		// Stored as given, so getText returns null for a null argument.
		text = vtext;
	}

	public final String getText() {
		return text;
	}
}
