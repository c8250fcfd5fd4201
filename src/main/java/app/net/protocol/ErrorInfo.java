/*
 * Carries an error code and a message from a reply; only the message is readable through a getter.
 */
package app.net.protocol;

public final class ErrorInfo {
	private int code;
	private String message;

	public final String getMessage() {
		return message;
	}

	public ErrorInfo(final int code, final byte replyingCode,
			final long timestamp, final int initStep, final String message) {
		this.code = code;
		this.message = message;
	}
}
