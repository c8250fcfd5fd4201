/*
 * Holds a name, title, subtitle and timestamp, and reports the size they take when encoded; title,
 * subtitle and timestamp can be changed later, but the name cannot.
 */
package app.net.protocol;

import app.chat.store.Contact;

/**
 * 为有名记录
 */
public class TitledRecord {
	private String name;

	private String title;

	private String subtitle;

	private long timestamp;
	
	public TitledRecord(final String name, final String title,
			final String subtitle, final long timestamp) {
		this.name = name;
		this.title = title;
		this.subtitle = subtitle;
		this.timestamp = timestamp;
	}

	/**
	 * Changing the title or subtitle through a setter changes this result; with encoded lengths 4,
	 * 6 and 2 it is 25 + 4 + 6 + 2 = 37.
	 */
	public final int getEncodedLength() {
		// fixed part plus the encoded lengths of the three texts
		return 25 + Contact.gbkLength(name)
				+ Contact.gbkLength(title) + Contact.gbkLength(subtitle);
	}

	public final String getName() {
		return name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}
}
