/*
 * Immutable holder for one string value, read through getValue.
 */
package app.net.protocol;

public final class ValueHolder {
	private String value;

	public ValueHolder(final String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
