package app.net.reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;

import app.storage.Log;

public final class SocketClient {

	private SocketConnectionWrapper connection;

	private InputStream input;

	private OutputStream output;

	/**
	 * Connects to the first address of the list.
	 * 
	 * @param addressList
	 * @return -4 if addressList is null or empty, -1 if the connection fails
	 */
	public final synchronized int connect(final Vector addressList) {
		try {
			// Only an empty list returns -4. A failed connect returns -1, which the login shows as
			// a failed network connection.
			if (addressList == null || addressList.size() <= 0)
				return -4;
			if (addressList.size() > 0) {
				// Only the first address is tried; the others are never used.
				final String address = (String) addressList.elementAt(0);
				try {
					// The cast holds because openConnection always returns a
					// SocketConnectionWrapper.
					connection = (SocketConnectionWrapper) SocketFactory
							.openConnection("socket://" + address,
									Connector.READ_WRITE, true);
					// the streams are opened once and kept on the wrapper
					if (connection.input == null) {
						connection.input = connection.socket.openInputStream();
					}
					// The streams are copied into this client, so they stay reachable after
					// close() drops the wrapper.
					input = connection.input;
					if (connection.output == null) {
						connection.output = connection.socket.openOutputStream();
					}
					output = connection.output;
					return 0;
				} catch (IllegalArgumentException ex) {
					return -1;
				} catch (ConnectionNotFoundException ex) {
					return -1;
				} catch (SecurityException ex) {
					return -1;
				} catch (IOException ex) {
					return -1;
				} catch (Exception ex) {
					return -1;
				}
			}
			// This point is never reached, because the branch above always returns.
			Log.print("SocketClient", "connect server success!!!");
			return -5;
		} catch (Exception e) {
			return -5;
		}
	}

	public final InputStream getInputStream() {
		return input;
	}

	public final OutputStream getOutputStream() {
		return output;
	}

	/**
	 * Closes the connection.
	 */
	public final synchronized void close() {
		try {
			if (connection != null) {
				// An IOException here skips clearing the field below, so the connection stays set.
				connection.close();
			} 
			connection = null;
		} catch (IOException ex) {
			Log.print("SocketClient", "\u5173\u95ed\u8fde\u63a5\u9519\u8bef\uff1a" + ex.getMessage());
		}
	}
}
