package app.net.protocol;

import app.storage.Log;
import app.util.zip.InflateInputStream;

public class InflateUtil {

	public InflateUtil(final String name, final String value) {
	}

	public InflateUtil() {
	}

	/**
	 * @param data
	 *            compressed bytes
	 * @param upLength
	 *            size of the returned buffer
	 * @return the buffer, filled as far as inflating succeeded
	 */
	public static byte[] inflate(final byte[] data,int upLength) {
		InflateInputStream zip = null;
		java.io.ByteArrayInputStream stream = null;
		// Bytes past the inflated length stay zero, so callers cannot tell the real length from
		// the buffer alone.
		byte[] ret = new byte[upLength];
		int of = 0,rl;
		try {
			stream = new java.io.ByteArrayInputStream(data);
			zip = new InflateInputStream(stream);
			rl = 0;
			// More than upLength inflated bytes throws on the array store; that is caught below
			// and the partly filled buffer is returned.
			while ((rl = zip.read()) != -1) {
				ret[of++] = (byte)rl;
			}
			return ret;
		} catch (Exception e) {
			// Any failure is only logged; the caller still gets a buffer of upLength bytes.
			Log.print("ZipUtil", e.toString());
		}
		return ret;
	}

}
