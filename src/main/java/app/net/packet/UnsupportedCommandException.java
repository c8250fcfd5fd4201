/*
 * Checked exception that carries only a message text, with nothing else added.
 */
package app.net.packet;

public class UnsupportedCommandException extends Exception {
	public UnsupportedCommandException(String message) {
		super(message);
	}
}
