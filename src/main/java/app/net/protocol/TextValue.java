/*
 * Keeps the text argument as the value returned by getValue.
 */
package app.net.protocol;

public final class TextValue {
	private String value;

	public final String getValue() {
		return value;
	}


	public TextValue(final byte type, final String text) {
		value = text;
	}
}
