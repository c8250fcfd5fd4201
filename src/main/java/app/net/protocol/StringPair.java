package app.net.protocol;

public final class StringPair {
	private String first;
	private String second;
	public final String getSecond() {
		return second;
	}

	/**
	 * Both strings are stored as given, null included.
	 */
	public StringPair(final String strA,final String strB) {
		this.first = strA;
		this.second = strB;
	}

	public final String getFirst() {
		return first;
	}
}
