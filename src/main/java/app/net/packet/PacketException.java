/*
 * Checked exception that carries only a message text, with nothing else added.
 */
package app.net.packet;

public class PacketException extends Exception {
	public PacketException(String message) {
		super(message);
	}
}
