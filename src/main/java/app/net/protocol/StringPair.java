/*
 * Immutable pair of strings, read back through getFirst and getSecond in the order they were
 * passed to the constructor.
 */
package app.net.protocol;

public final class StringPair {
	private String first;
	private String second;
	public final String getSecond() {
		return second;
	}

	public StringPair(final String first,final String second) {
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return first;
	}
}
