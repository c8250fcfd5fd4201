/*
 * Keeps the status argument as the code returned by getCode.
 */
package app.net.protocol;

public final class ResponseCode {
	private int code;

	public ResponseCode(final String user, final int status) {
		this.code = status;
	}


	public final int getCode() {
		return code;
	}
}
