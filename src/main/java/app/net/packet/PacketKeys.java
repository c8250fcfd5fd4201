package app.net.packet;

/** The fixed key that deciphers the session id of 0x01010002 into the login key. */
public final class PacketKeys {
	public static final String SESSION_KEY = "mIm-sEssIon-k3y!";
}
