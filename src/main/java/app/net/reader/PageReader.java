package app.net.reader;

import app.storage.GrowableBuffer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a page with an HTTP GET and decodes the whole body with the given charset. A status
 * other than 200 gives null.
 */
public final class PageReader {

	public static String fetch(final String url, final String charset) throws IOException {
		HttpConnection hc = null;
		InputStream in = null;
		try {
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestProperty("Accept", "*/*");
			hc.setRequestProperty("Content-Type", "text/plain");
			hc.setRequestProperty("Connection", "close");
			hc.setRequestMethod(HttpConnection.GET);
			if (hc.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			in = hc.openInputStream();
			GrowableBuffer body = new GrowableBuffer(1024);
			byte[] chunk = new byte[512];
			int n;
			while ((n = in.read(chunk)) > 0) {
				body.write(chunk, 0, n);
			}
			return new String(body.toByteArray(), charset);
		} finally {
			if (in != null) {
				in.close();
			}
			if (hc != null) {
				hc.close();
			}
		}
	}
}
