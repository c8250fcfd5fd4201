package app.net.packet;

/** Four ints kept in the session params under "loginStamp" and sent in the login packet. */
public final class LoginStamp {
	private int[] stamp;

	public LoginStamp(int a, int b, int c, int d) {
		stamp = new int[] { a, b, c, d };
	}

	public final int[] getStamp() {
		return stamp;
	}
}
