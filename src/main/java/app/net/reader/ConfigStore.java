/*
 * Fetches the list of server addresses over HTTP, validates each address and caches the result,
 * and stores a one byte flag in a record store. fetchServerList returns the cached Vector when one
 * exists; otherwise it reads the login URL, checks the body with isValidAddress and splits it in
 * parseServerList. The flag is held in a static field, and saveFlag writes it to record 1 of the
 * config store.
 */
package app.net.reader;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

import app.im.client.AppConfig;
import app.im.client.session.ImConnectionImpl;
import app.url.UrlEncoder;
import app.protocol.ProtocolMessage;

public final class ConfigStore {
	/**
	 * Bodies at least this long yield null instead of a parsed list.
	 */
	private static int maxLength = 1000;
	
	private static byte flag = 0;
	
	public static void resetFlag(byte value){
		flag = 0;
	}
	
	public static byte getFlag(){
		return flag;
	}

	public static void saveFlag(byte value) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("config", true);
			// A next record id of 1 means no record has been added yet; adding an empty one first
			// makes record 1 exist, since setRecord on a missing id throws.
			if (recordStore.getNextRecordID() == 1)
				recordStore.addRecord(null, 0, 0);

			byte[] buffer = new byte[1];
			buffer[0] = value;
			
			recordStore.setRecord(1, buffer, 0, buffer.length);

		} catch (RecordStoreFullException e1) {
			e1.printStackTrace();
		} catch (RecordStoreException e2) {
			e2.printStackTrace();
		} catch (Throwable e3) {
			e3.printStackTrace();
		} finally {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks that the address has the form a.b.c.d:port with parts from 0 to
	 * 255.
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isValidAddress(final String address) {
		int pos = 0, index = 0;
		for (int i = 0; i < 4; i++) {
			if (i == 3)
				index = address.indexOf(":", pos);
			else
				index = address.indexOf(".", pos);
			if(index == -1)
				return false;
			try {
				final int part = Integer.parseInt(address.substring(pos, index));
				if (part < 0 || part > 255)
					return false;
			} catch (Exception e) {
				return false;
			}
			pos = index + 1;
		}
		return true;
	}

	/**
	 * Fetches the server list from the login URL; the result is cached.
	 * 
	 * @param account
	 * @param version
	 *            sent as the ver parameter
	 * @return the server list, or null
	 */
	public static Vector fetchServerList(String account, final String version) {
		if (ImConnectionImpl.cachedServers != null) {
			return ImConnectionImpl.cachedServers;
		}
		HttpConnection connection = null;
		DataInputStream input = null;

		try {
			String url = AppConfig.LOGIN_URL + "ver=" + version;
			if (!ProtocolMessage.isEmpty(account)) {
				url += "&loginId=" + UrlEncoder.encode(account);
			}else {
				url += "&loginId=" + "test";
			}

			String body = null;

			// Makes up to four attempts: a non-200 status, a type other than text/html or a body
			// that fails isValidAddress starts a retry, while success or any exception stops the
			// loop.
			for (int i = 0; i < 4; ++i) {
				try {
					connection = (HttpConnection) Connector.open(url);
					connection.setRequestProperty("Accept", "*/*");
					connection.setRequestProperty("Content-Type", "text/plain");
					connection.setRequestProperty("Connection", "close");
					connection.setRequestMethod("GET");
					final int code = connection.getResponseCode();
					if (code != HttpConnection.HTTP_OK) {
						connection.close();
						continue;
					}
					final String type = connection.getType();
					if (!type.startsWith("text/html")) {
						connection.close();
						continue;
					}
					input = connection.openDataInputStream();
					int val = -1;
					int count = 0;
					final StringBuffer sb = new StringBuffer();
					// Each byte becomes one char, and reading stops after 500 bytes.
					while ((val = input.read()) != -1) {
						sb.append((char) val);
						count += 1;
						if (count >= 0x01F4)
							break;
					}
					if (sb.length() > 0)
						body = sb.toString();

					if (!isValidAddress(body)) {
						input.close();
						connection.close();
						continue;
					}
				} catch (Exception ex) {
					// any failure ends the retries
				}
				break;
			}

			// body still holds the last text read even if it failed validation, and
			// parseServerList filters it again.
			if (body != null && body.length() >= 9) {
				if (body.length() >= maxLength) {
					return null;
				}
				ImConnectionImpl.cachedServers = parseServerList(body);
				return ImConnectionImpl.cachedServers;
			}
		} catch (Throwable e) {

		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Throwable e1) {
			}
			try {
				if (connection != null)
					connection.close();
			} catch (Throwable e1) {
			}
		}
		return null;
	}

	/**
	 * Splits the comma separated list and keeps the valid addresses.
	 */
	private static Vector parseServerList(final String serverList) {
		if (ProtocolMessage.isEmpty(serverList))
			return null;
		Vector servers = null;

		int start = 0;
		int end = 0;

		servers = new Vector();

		while ((end = serverList.indexOf(",", start)) > 1) {
			final String address = serverList.substring(start, end);
			start = end + 1;
			if (isValidAddress(address)) {
				servers.addElement(address);
			}
		}

		final String address = serverList
				.substring(start, serverList.length());
		if (isValidAddress(address)) {
			servers.addElement(address);
		}
		return servers;
	}
}
