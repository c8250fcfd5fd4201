package app.net.reader;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketFactory {
	private static final int RETRY = 2;

	/**
	 * Opens a socket connection, trying {@link #RETRY} times, and stores the
	 * reset flag once it is open.
	 * 
	 * @param url
	 * @param mode
	 * @param timeouts
	 * @return the wrapped connection
	 * @throws Exception
	 *             if every attempt failed
	 */
	static Connection openConnection(final String url, final int mode,
			final boolean timeouts) throws Exception {
		SocketConnectionWrapper wrapper = null;
		SocketConnection socket = null;

		// With RETRY at 2, there are at most two open attempts and no delay between them.
		int retries = RETRY;

		for (;;) {
			if (retries-- <= 0)
				throw new Exception("AliConnector:open failed!");

			try {
				// The true asks for timeout exceptions.
				socket = (SocketConnection) Connector.open(url, Connector.READ_WRITE,
						true);
				break;
			} catch (IOException ex) {
				// Only IOException leads to a retry. Any other exception goes straight to the
				// caller.
				continue;
			}
		}

		wrapper = new SocketConnectionWrapper(socket);
		// Runs only after a socket has opened, so the stored flag is reset on success alone.
		ConfigStore.resetFlag((byte) 0);
		ConfigStore.saveFlag(ConfigStore.getFlag());
		return wrapper;
	}
}
