/*
 * Takes a short length and two strings, and stores none of them.
 */
package app.net.protocol;

public final class PacketHeader {
	
	public PacketHeader(final short length, final String flag,
			final String context) {
		
	}
}
