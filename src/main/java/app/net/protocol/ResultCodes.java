/*
 * Wraps an int result code; the TYPE constants give named values 0, 1, 2 and 255.
 */
package app.net.protocol;

public final class ResultCodes {
	private int code;
	
	

	public static int TYPE_NONE = 0;
	public static int TYPE_ONE = 1;
	public static int TYPE_TWO = 2;
	public static int TYPE_ALL = 255;

	public final int getCode() {
		return code;
	}


	public ResultCodes(final int code) {
		this.code = code;
	}
}
