package app.net.protocol;

public final class IntPair {
	private int first, second;

	/**
	 * Only the two ints are kept.
	 */
	public IntPair(final int intA, final int intB, final String string) {
		first = intA;
		second = intB;
	}

	public final int getSecond() {
		return second;
	}

	public final int getFirst() {
		return first;
	}
}
