package app.net.reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.SocketConnection;

/**
 * Wraps a socket connection together with its lazily opened streams.
 */
public final class SocketConnectionWrapper implements Connection {

	/**
	 * These fields are package-private so SocketClient can fill in the streams lazily.
	 */
	SocketConnection socket;

	InputStream input;

	OutputStream output;

	public SocketConnectionWrapper(final SocketConnection socket) {
		this.socket = socket;
		input = null;
		output = null;
	}

	/**
	 * Closes the socket.
	 * 
	 * @throws IOException
	 */
	public final void close() throws IOException {
		// Only the socket is closed; the streams are left as they are.
		if (this.socket != null)
			this.socket.close();
		this.socket = null;
	}


}
