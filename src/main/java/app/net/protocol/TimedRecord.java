/*
 * Holds a time, an offset and a text content, with setters for time and content, and reports the
 * size it takes when encoded.
 */
package app.net.protocol;

import app.chat.store.Contact;

/**
 * 为时间记录
 */
public final class TimedRecord {
	private long time;
	/**
	 * Set only by the constructor; it has no setter.
	 */
	private long offset;
	private String content;

	public TimedRecord(final long time, final long offset,
			final String content) {
		this.time = time;
		this.offset = offset;
		this.content = content;
	}

	/**
	 * Content of encoded length 10 gives 24 + 10 = 34.
	 */
	public final int getEncodedLength() {
		// fixed part plus the encoded length of the content
		return 24 + Contact.gbkLength(content);
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(final long time) {
		this.time = time;
	}

	public final long getOffset() {
		return offset;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(final String content) {
		this.content = content;
	}
}
