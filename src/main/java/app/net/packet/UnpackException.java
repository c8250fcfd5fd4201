/*
 * Checked exception that carries only a message text, with nothing else added.
 */
package app.net.packet;

public class UnpackException extends Exception {
	public UnpackException(String message) {
		super(message);
	}
}
