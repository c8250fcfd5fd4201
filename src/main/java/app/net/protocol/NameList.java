/*
 * Holds an id, an array of names and a count; the count comes from the caller and may differ from
 * names.length.
 */
package app.net.protocol;

public final class NameList {
	private int id;
	private String[] names;
	private int count;
	
	public final int getId() {
		return id;
	}
	
	public final String[] getNames() {
		return names;
	}
	
	public final int getCount() {
		return count;
	}
	
	public NameList(final int id,final String[] names,final int count) {
		this.id = id;
		this.names = names;
		this.count = count;
	}
}
