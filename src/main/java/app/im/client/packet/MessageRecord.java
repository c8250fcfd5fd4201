/*
 * Represents one chat record with sender, receiver, text and time. It keeps its own copies of the
 * values it also passes to TitledRecord. A static helper reads all bytes from a URL and builds an
 * image from them.
 */
package app.im.client.packet;

import app.chat.store.Contact;
import app.net.protocol.TitledRecord;
import app.storage.GrowableBuffer;
import a.b.a.u;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * 聊天记录
 */
public class MessageRecord extends TitledRecord {
	private String from, to, text;
	private long time;

	public MessageRecord(String from, String to, String text, long time) {
		super(from, to, text, time);
		this.from = from;
		this.to = to;
		this.text = text;
		this.time = time;
	}

	/**
	 * The size is 25 fixed bytes plus the GBK lengths of from, to and text.
	 */
	public final int getSize() {
		return 25 + Contact.gbkLength(from)
				+ Contact.gbkLength(to) + Contact.gbkLength(text);
	}

	public final String getFrom() {
		return from;
	}

	public final String getTo() {
		return to;
	}

	public final void setTo(String to) {
		this.to = to;
	}

	public final String getText() {
		return this.text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	/**
	 * This form only calls the superclass, so this class's own fields stay null and 0.
	 */
	public MessageRecord() {
		super(null, null, null, 0);
	}

	/**
	 * 从URL下载资源文件
	 * 
	 * @param pvURL
	 * @return
	 */
	public static u downloadResource(final String pvURL) throws IOException {
		// A null or empty URL yields null without opening any connection.
		if (pvURL == null || "".equals(pvURL)) {
			return null;
		}
		InputStream is = Connector.openInputStream(pvURL);
		int byteRead = 0;
		try {
			GrowableBuffer data = new GrowableBuffer(800);
			byte[] buffer = new byte[400];

			// Reads in 400-byte chunks, appending each one to the buffer, until read returns 0 or
			// -1.
			while ((byteRead = is.read(buffer)) > 0) {
				data.write(buffer, 0, byteRead);
			}

			return u.createImage(
					data.toByteArray(), 0, data.size());
		} catch (IOException e) {
			throw e;
		} finally {
			// The stream is closed whether image creation succeeds or throws, and System.gc runs
			// in both cases.
			if (is != null) {
				is.close();
			}
			System.gc();
		}
	}
}
