/*
 * Keeps the int code from a status reply for getCode.
 */
package app.net.protocol;

public final class StatusCode {
	private int code;

	public final int getCode() {
		return code;
	}


	public StatusCode(final int code,final String status) {
		this.code = code;
	}
}
