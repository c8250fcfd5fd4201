/*
 * Immutable pair of a name and a long size, read back through its getters.
 */
package app.net.protocol;

public final class NamedSize {
	private String name;
	private long size;

	public NamedSize(final String name, final long size) {
		this.name = name;
		this.size = size;
	}

	public final String getName() {
		return name;
	}

	public final long getSize() {
		return size;
	}
}
