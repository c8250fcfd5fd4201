/*
 * Holds one contact as a TitledRecord plus byte fields for presence, online state, stranger and
 * blacklist flags, and internal state bits. The record's name is the lookup key, its title the
 * alias, its subtitle the display name, and its timestamp the primary group id. The primary group
 * is looked up on demand in the session's group table, while extra groups sit in a local vector;
 * getAllGroups merges both. Display names fall back from the alias to the key without its
 * eight-character prefix, and static helpers strip that prefix or map it to a platform number.
 */
package app.chat.store;

import app.net.protocol.TitledRecord;
import java.util.Hashtable;
import java.util.Vector;

public final class ContactEntry {
	/**
	 * Constructors store this record itself, and the setters write into it, so the key, alias,
	 * display name and group id all live here.
	 */
	private TitledRecord record;
	/**
	 * Set only through the setters and constructors; getStatus widens it to int with sign.
	 */
	private byte status; // presence status
	private byte onlineState;
	/**
	 * Bits 0x01 and 0x02 are set by markFlagged and markSynced, and bit 0x80 is the committed
	 * mark.
	 */
	private byte state;
	private Vector groups = null;
	private String name = null;
	public Vector ownedGroups = null;
	// Unread chat messages (also the entries of the request and system-message pseudo-friends)
	public Vector messages = null;
	byte flags = (byte) 0;

	public final void setName(String s) {
		this.name = s;
	}
	
	public final String getName() {
		return getDisplayName();
	}

	final void markFlagged(boolean v) {
		state |= (byte) 0x01;
	}

	final void markSynced(boolean v) {
		state |= (byte) 0x02;
	}

	public final boolean isStranger() {
		// Bit 0x01 of flags holds the stranger mark and bit 0x02 the blacklist mark.
		if ((byte) (this.flags & (byte) 0x01) == (byte) 0x01) {
			return true;
		}
		return false;
	}

	public final boolean isBlacklisted() {
		if ((byte) (this.flags & (byte) 0x02) == (byte) 0x02) {
			return true;
		}
		return false;
	}

	final void setBlacklisted(boolean v) {
		if (v)
			this.flags |= (byte) 0x02;
		else
			this.flags &= ~((byte) 0x02);
	}

	final void setStranger(boolean v) {
		if (v)
			this.flags |= (byte) 0x01;
		else
			this.flags &= ~((byte) 0x01);
	}

	final boolean isCommitted() {
		if ((byte) ((this.state & (byte) 0x80) & 0xff) == (byte) 0x80) {
			return true;
		}
		return false;
	}

	final void setCommitted(boolean v) {
		if (v)
			this.state |= (byte) 0x80;
		else
			this.state &= ~((byte) 0x80);
	}

	/**
	 * Returns a new vector with the primary group first, if it resolves, followed by the extra
	 * groups; with neither, the vector is empty.
	 */
	public final Vector getAllGroups() {
		Vector all = new Vector(1);
		Group g = lookupGroup();
		if (g != null)
			all.addElement(g);
		if (this.groups != null) {
			int len = this.groups.size();
			for (int i = 0; i < len; i++) {
				all.addElement(this.groups.elementAt(i));
			}
		}
		return all;
	}

	final Group lookupGroup() {
		// A negative record timestamp means no primary group; setGroupId stores every negative id as
		// -100.
		if (this.record.getTimestamp() < 0) {
			return null;
		} else {
			// The group table is keyed by Long ids, so the timestamp is boxed before the lookup; a
			// missing table or an unknown id yields null.
			Hashtable groups = (Hashtable) SessionManager.getInstance().getGroupStore()
					.getData();
			if (groups != null)
				return (Group) groups.get(new Long(this.record.getTimestamp()));
		}
		return null;
	}

	public final Vector getGroups() {
		return this.groups;
	}

	final void addGroup(Group group) {
		long id = group.getId();
		// Only groups with a negative id become extra groups; a non-negative id returns without
		// change, and a group already present is not added twice.
		if (id >= 0)
			return;
		if (this.groups == null) {
			this.groups = new Vector(1);
		}
		if (this.groups.contains(group))
			return;
		this.groups.addElement(group);
	}

	final void removeGroup(Group group) {
		if (this.groups == null)
			return;
		if (this.groups.contains(group)) {
			this.groups.removeElement(group);
		}
	}

	final void setAlias(String s) {
		this.record.setTitle(s);
	}

	final void setDisplayName(String s) {
		this.record.setSubtitle(s);
	}

	final void setGroupId(long id) {
		// Example: an id of -5 is stored as -100 and an id of 12 stays 12, so getGroupId returns
		// -100 for every negative input.
		if (id < 0) {
			this.record.setTimestamp(-100L);
		} else {
			this.record.setTimestamp(id);
		}
	}

	public final int getOnlineState() {
		return this.onlineState;
	}

	final void setOnlineState(byte onlineState) {
		this.onlineState = onlineState;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(byte status) {
		this.status = status;
	}

	public ContactEntry(long id, String nick) {
		// The id becomes the record's timestamp, which makes it the primary group id.
		this.record = new TitledRecord(nick, null, null, id);
		this.onlineState = (byte) 0;
		this.status = (byte) 0;
		this.state = (byte) 0;
	}

	// Construct a new contact entry with the given online state and status
	ContactEntry(String nick, byte onlineState, byte status) {
		// A timestamp of -100 means the entry starts with no primary group.
		this.record = new TitledRecord(nick, null, null, -100L);
		this.onlineState = onlineState;
		this.status = status;
		this.state = (byte) 0;
	}

	// Construct a new contact entry, from an existing record
	ContactEntry(TitledRecord record) {
		this.record = record;
		this.onlineState = (byte) 0;
		this.status = (byte) 0;
		this.state = (byte) 0;
	}

	public final String getDisplayName() {
		String s;
		// An empty alias counts as missing, just like null.
		if ((s = this.record.getTitle()) != null && s.length() > 0) {
			return this.record.getTitle();
		} else {
			return stripPrefix(this.record.getName());
		}
	}

	// Remove the eight-character domain prefix from a user ID
	public static String stripPrefix(String s) {
		// Example: a 13-character key loses its first 8 characters and keeps the last 5; a null or
		// shorter string throws, which is caught, so "" is returned.
		String ret = "";
		try {
			ret = s.substring(8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Identify a platform based on the start of the userID string
	 * 
	 * @param s
	 *            the userID
	 * @return the platform ID
	 */
	public static int platformOf(String s) {
		// Each case compares the first 8 characters, case-sensitively; null input, a string
		// shorter than 8 characters, or an unknown prefix all give 0, the same as the first
		// prefix.
		if (s == null) {
			return 0;
		} else if ("cntaobao".regionMatches(false, 0, s, 0, 8)) {
			return 0;
		} else if ("cnalichn".regionMatches(false, 0, s, 0, 8)) {
			return 1;
		} else if ("cnkoubei".regionMatches(false, 0, s, 0, 8)) {
			return 2;
		} else if ("wangwang".regionMatches(false, 0, s, 0, 8)) {
			return 3;
		} else if ("enaliint".regionMatches(false, 0, s, 0, 8)) {
			return 5;
		} else if ("cnanonym".regionMatches(false, 0, s, 0, 8)) {
			return 6;
		} else if ("chnyahoo".regionMatches(false, 0, s, 0, 8)) {
			return 4;
		} else if ("cnalimam".regionMatches(false, 0, s, 0, 8)) {
			return 7;
		} else {
			return 0;
		}
	}

	public final long getGroupId() {
		return this.record.getTimestamp();
	}

	public final String getKey() {
		return this.record.getName();
	}

	final boolean matchesRecord(TitledRecord anotherRecord) {
		// The key and group id must be equal, and title and subtitle must each be equal, where
		// null matches only null.
		boolean matched = anotherRecord.getName().equals(this.record.getName())
				&& anotherRecord.getTimestamp() == this.record.getTimestamp();
		if (this.record.getTitle() != null) {
			matched = matched
					&& this.record.getTitle().equals(anotherRecord.getTitle());
		} else if (anotherRecord.getTitle() != null) {
			return false;
		}
		if (this.record.getSubtitle() != null) {
			matched = matched
					&& this.record.getSubtitle().equals(
							anotherRecord.getSubtitle());
		} else if (anotherRecord.getSubtitle() != null) {
			return false;
		}
		return matched;
	}

	// the key MainScreen sorts friends by
	private String sortKey = null;
	/**
	 * Stays null until setSortKey is called.
	 */
	public final String getSortKey() { return sortKey; }
	public final void setSortKey(String key) { sortKey = key; }
}
