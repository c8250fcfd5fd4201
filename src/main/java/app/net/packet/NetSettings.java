package app.net.packet;

public final class NetSettings {
	/** Milliseconds between two heartbeats (0x01000001). */
	public static final int heartbeatInterval = 30000;
}
