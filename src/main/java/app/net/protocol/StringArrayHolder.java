/*
 * Holds a string array and a count given by the caller; getItems returns the array itself, so
 * changes to it show through.
 */
package app.net.protocol;

public final class StringArrayHolder {
	private String[] items;
	private int count;
	
	public final String[] getItems() {
		return items;
	}
	
	public final int getCount() {
		return count;
	}
	
	/**
	 * @param rawData
	 *            if null,items==null
	 */
	public StringArrayHolder(final int total, final String[] rawData,
			final int count) {
		this.count = count;
		items = rawData;
	}
}
