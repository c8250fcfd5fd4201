/*
 * Holds two ints from a reply, read back through getFirst and getSecond.
 */
package app.net.protocol;

public final class IntPair {
	private int first, second;

	public IntPair(final int first, final int second, final String text) {
		this.first = first;
		this.second = second;
	}

	public final int getSecond() {
		return second;
	}

	public final int getFirst() {
		return first;
	}
}
