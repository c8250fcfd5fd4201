/*
 * Takes a name, type, flags and three shorts, and holds no state.
 */
package app.net.protocol;

public final class ErrorFrame {
	
	public ErrorFrame(final String name, final byte type,
			final byte flags, final short code, final short index,
			final short count) {
		
	}
}
