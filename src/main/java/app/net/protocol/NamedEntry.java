/*
 * Describes a named entry with a title and a size; type is not set by the constructor, so it reads
 * 0 until setType is called.
 */
package app.net.protocol;

public final class NamedEntry {
	private String name;

	private String title;

	private long size;

	private int type;
	
	public NamedEntry(final String name, final String title, final long size) {
		this.name = name;
		this.title = title;
		this.size = size;
	}

	public final String getName() {
		return name;
	}

	public final String getTitle() {
		return title;
	}

	public final long getSize() {
		return size;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}
}
