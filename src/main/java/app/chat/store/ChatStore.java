/*
 * Keeps the contact table (a Hashtable of ContactEntry by key, held as this dispatcher's data) in
 * step with server replies, and saves the recent list in a record store for each user. onResponse
 * switches on the message code. It updates entries and their links to groups in the group store's
 * table, queues MessageInfo notices in the log store and dispatches Slot events to listeners.
 * cleanupStore and saveRecentList share storeName, which is the hash of the session user's display
 * name followed by a suffix. saveRecentList creates that store with four empty records, and
 * cleanupStore writes to records 1 to 4 of it. The constructor needs a current contact, because it
 * reads that contact's contact-list revision.
 */
package app.chat.store;

import app.data.Slot;
import app.im.client.packet.ItemListPacket;
import app.im.client.packet.MessageList;
import app.im.client.packet.ResultPageReply;
import app.net.protocol.IndexedEntry;
import app.net.protocol.ItemsList;
import app.net.protocol.LabelFlags;
import app.net.protocol.ListedEntriesResponse;
import app.net.protocol.NamedSize;
import app.net.protocol.StringPair;
import app.net.protocol.TitledRecord;
import app.protocol.ProtocolMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public final class ChatStore extends EventDispatcher {

	/**
	 * Group table keyed by Long group id; onResponse finds the groups that entries join or leave
	 * here.
	 */
	private SyncStore groupStore = SessionManager.getInstance().getGroupStore();

	/**
	 * Appended to the display-name hash to form the store name: a hash of 12345 gives
	 * "12345_cntlst".
	 */
	private static String recordSuffix = "_cntlst";

	/**
	 * Stays null when no session exists at construction; saveRecentList rebuilds it on each call.
	 */
	private String storeName;

	private Contact session;

	private LoginManager loginManager;

	/**
	 * Starts from the session's contact-list revision and is later set from the total in a code 11
	 * reply.
	 */
	private int lastSeq = 0;

	/**
	 * Entries from status lists (codes 10, 24, 27) whose key is not yet in the contact table,
	 * keyed by label; code 31 takes them out and adds them to the table.
	 */
	private Hashtable pending = new Hashtable();

	/**
	 * Drops the entry from the contact table only when it is no stranger, not blacklisted, absent
	 * from the stored contact list and has a negative group id. Every path returns true.
	 */
	final boolean removeIfUnused(final ContactEntry contactentry) {

		final Hashtable contactTable = (Hashtable) this.getData();

		final RecentList contactList = SessionManager.getInstance()
				.getRecentList();

		final Vector contactVector = contactList.getRecent();

		// An entry that the server dropped gets group id -100 in onResponse, which is negative, so
		// it passes this check when it is not a stranger, not blacklisted and not recent.
		if (contactentry.isStranger() || contactentry.isBlacklisted()
				|| contactVector.contains(contactentry)
				|| contactentry.getGroupId() >= 0L) {
			return true;
		}
		contactTable.remove(contactentry.getKey());
		return true;

	}

	/**
	 * Works on the friend store's table, not this store's, and returns true on every path.
	 */
	static boolean removeFromIndex(final ContactEntry contactentry) {
		((Hashtable) SessionManager.getInstance().getFriendStore().getData()).remove(contactentry.getKey());
		return true;
	}

	final synchronized void cleanupStore() {

		RecordStore recordStore = null;
		try {
			try {
				// Passing false means the store is not created; if it does not exist, the
				// RecordStoreException handler below deletes the name. recordStore then stays
				// null, and the next block ends in the outer Throwable handler.
				recordStore = RecordStore.openRecordStore(storeName, false);

				// Records 1-3 are cleared; record 4 holds the contact list
				try {
					recordStore.setRecord(1, null, 0, 0);
					recordStore.setRecord(2, null, 0, 0);
					recordStore.setRecord(3, null, 0, 0);
				} catch (Throwable ignored) {
				}
			} catch (RecordStoreFullException recordstorefullexception) {
				SessionManager
						.notifyEvent(
								400,
								0,
								"数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
				recordstorefullexception.printStackTrace();
			} catch (RecordStoreException recordstoreexception) {
				recordstoreexception.printStackTrace();
				try {
					RecordStore.deleteRecordStore(storeName);
				} catch (Throwable ignored) {
				}
			}

			try {
				final Contact user = SessionManager.getContactStore()
						.getCurrent();
				// When the sync store cannot seed its defaults, record 1 is emptied and the user's
				// group-list revision falls back to 0.
				if (!SessionManager.getInstance().getGroupStore()
						.seedDefaults(null)) {
					recordStore.setRecord(1, null, 0, 0);
					user.setGroupListRevision(0);
				}

				byte from[];
				// The recent list is reloaded from record 4; a non-null record that it rejects is
				// replaced with an empty one.
				if ((from = recordStore.getRecord(4)) != null
						&& !SessionManager.getInstance().getRecentList()
								.deserialize(from)) {
					recordStore.setRecord(4, null, 0, 0);
				}
				recordStore.closeRecordStore();
				// Setting recordStore to null after closing it keeps the finally block from
				// closing it a second time.
				recordStore = null;
			} catch (RecordStoreException recordstoreexception1) {
				recordstoreexception1.printStackTrace();
				try {
					recordStore.closeRecordStore();
					recordStore = null;
					RecordStore.deleteRecordStore(storeName);
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable throwable) {
			// Any other failure resets the session's contact-list revision to 0.
			this.session.setContactListRevision(0);
			throwable.printStackTrace();
		} finally {
			// Only a store that an earlier path left open is closed here; if that close fails, the
			// whole store is deleted.
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreException recordstoreexception2) {
					recordstoreexception2.printStackTrace();
					try {
						RecordStore.deleteRecordStore(storeName);
						return;
					} catch (Throwable ignored) {
						return;
					}
				}
			}
		}
	}

	static void markSent(ContactEntry contactentry) {
		contactentry.markFlagged(true);
	}

	static void markSynced(ContactEntry contactentry) {
		contactentry.markSynced(true);
	}

	final void onResponse(final ProtocolMessage in) {
		int type = 0;

		Group group = null;
		IndexedEntry entry = null;
		TitledRecord record = null;
		Group strangers = null;
		Slot event = new Slot();

		ContactEntry unlisted = null;
		ContactEntry listed = null;
		type = in.getCode();

		final Hashtable contacts = (Hashtable) this.getData();
		final Hashtable groups = (Hashtable) this.groupStore.getData();

		final Contact user = SessionManager.getContactStore().getCurrent();

		// Each case fills the shared event. Cases that return early dispatch on their own; the
		// others break to the single dispatch at the end. A code with no case dispatches an empty
		// Slot.
		switch (type) {
		case 11: {
			event.setIndex(11);
			ResultPageReply reply = (ResultPageReply) in.getPayload();
			final int total = reply.getId();
			event.setSize(total);

			// A non-zero id is taken as a status: the event carries it as size and goes to the
			// final dispatch, and the table is left unchanged.
			if (total != 0) {
				break;
			}

			final Vector contactList = reply.getEntries();
			if (contactList == null) {
				// A null entry vector returns without any dispatch.
				return;
			}

			final int count = contactList.size();
			// An empty list still records the server's count as the sequence number and the user's
			// contact-list revision.
			if (count == 0) {
				lastSeq = reply.getTotal();
				user.setContactListRevision(lastSeq);
			}
			for (int i = 0; i < count; i++) {
				final TitledRecord titledrecord = (TitledRecord) contactList
						.elementAt(i);
				final String key = titledrecord.getName();

				ContactEntry contactentry = null;

				if (contacts.containsKey(key)) {
					contactentry = (ContactEntry) contacts.get(key);
				}
				if (contactentry == null) {
					contactentry = new ContactEntry(titledrecord);
					contacts.put(contactentry.getKey(), contactentry);
					contactentry.markSynced(true);
				} else {
					if (!contactentry.matchesRecord(titledrecord)) {
						// Here the record's timestamp carries the group id. For example, an entry
						// in group 3 whose record says 5 is taken out of group 3, set to 5, and
						// joins group 5 further down.
						if (contactentry.getGroupId() != titledrecord.getTimestamp()) {
							if (contactentry.getGroupId() >= 0L) {
								group = (Group) groups
										.get(new Long(contactentry.getGroupId()));
								group.removeMember(contactentry);

								contactentry.removeGroup(group);
							}

							contactentry.setGroupId(titledrecord.getTimestamp());

						}
						contactentry.setDisplayName(titledrecord.getSubtitle());
						contactentry.setAlias(titledrecord.getTitle());

						contactentry.markFlagged(true);
					}

					// A stranger found in the server list stops being one.
					if (contactentry.isStranger()) {
						Group strangerGroup = (Group) groups
								.get(new Long(Group.strangerGroupId));
						strangerGroup.removeMember(contactentry);

						contactentry.removeGroup(strangerGroup);
						contactentry.setStranger(false);
					}
				}
				// Membership is added only when the group id has a group in the table; any other
				// id leaves the entry without a group.
				final Long groupId = new Long(contactentry.getGroupId());
				if (groups.containsKey(groupId)) {
					group = (Group) groups.get(groupId);
					group.addMember(contactentry);

					contactentry.addGroup(group);
				}
				// The committed mark tells which entries appeared in this reply; the sweep below
				// works only on entries without it.
				contactentry.setCommitted(true);
			}

			Enumeration enumeration = contacts.elements();

			while (enumeration.hasMoreElements()) {
				unlisted = (ContactEntry) enumeration.nextElement();
				if (!unlisted.isCommitted()) {
					if ((group = unlisted.lookupGroup()) != null) {
						group.removeMember(unlisted);
					}
					// Entries the server no longer lists get group id -100. Those with no flags that are
					// not in the stored list are dropped as well.
					unlisted.setGroupId(-100L);

					if (unlisted.flags == 0) {
						final Vector cList = SessionManager.getInstance()
								.getRecentList().getRecent();
						if (cList == null || !cList.contains(unlisted)) {
							contacts.remove(unlisted.getKey());
						}

					}
				}
			}

			// The session is flushed before listeners see the event, so they observe the
			// reconciled table.
			SessionManager.getInstance().flush();

			this.dispatch(event);

			lastSeq = reply.getTotal();

			System.gc();
			return;
		}
		// Removal reply. Status 0 means every listed key is reported to listeners first and then
		// detached with group id -100.
		case 5: {
			final ListedEntriesResponse reply = (ListedEntriesResponse) in
					.getPayload();
			event.setIndex(5);
			event.setSize(reply.getId());

			if (event.getSize() == 0) {
				final Vector removedKeys = reply.getList();
				final int size = removedKeys.size();
				for (int j = 0; j < size; j++) {
					final String id = (String) removedKeys.elementAt(j);
					final ContactEntry removed = (ContactEntry) contacts
							.get(id);
					// The same Slot is dispatched once per key, with its value replaced each time,
					// so listeners must read the value during dispatch.
					event.setValue(id);
					this.dispatch(event);
					removed.setGroupId(-100L);
					this.removeIfUnused(removed);
				}

				// The reply's count becomes the user's contact-list revision. A non-zero status
				// instead breaks to the final dispatch with only the size set.
				user.setContactListRevision(reply.getCount());
				return;
			}
			break;
		}
		case 4:
		case 38: {
			entry = (IndexedEntry) in.getPayload();
			final int length = entry.getId();

			// The payload id is a status: 0 means added, -1 means failed, 1 means a notice. Any
			// other value reaches the final dispatch with only the size set.
			event.setSize(length);
			strangers = null;
			record = entry.getPayload();
			final String key = record.getName();

			if (length == 0) {
				ContactEntry added = null;
				if (contacts.containsKey(record.getName())) {
					added = (ContactEntry) contacts.get(record.getName());
					if (added.isStranger()) {
						strangers = (Group) groups
								.get(new Long(Group.strangerGroupId));
						added.removeGroup(strangers);
					}

					added.setStranger(false);
					added.setGroupId(record.getTimestamp());
					added.markFlagged(true);
				} else {
					added = new ContactEntry(record);
					contacts.put(key, added);
					added.markSynced(true);
				}
				// The group id and alias are set on both branches, so a new entry and an updated one end
				// in the same group.
				added.setGroupId(record.getTimestamp());
				added.setAlias(record.getTitle());

				added
						.addGroup((Group) groups.get(new Long(record
								.getTimestamp())));

				// In this branch event is filled but never dispatched. Listeners get only event1,
				// the accepted notice, while both notices are queued in the log store.
				event.setValue(added);

				// The entry's index is stored as the session's contact-list revision.
				this.session.setContactListRevision(entry.getIndex());

				// The loginManager field holds the same SessionManager.getLoginManager() value,
				// taken in the constructor, so both notices read the same server clock.
				final MessageInfo info = new MessageInfo(added.getKey(),
						MessageInfo.CODE_ADD_OK, entry.getText(),
						SessionManager.getLoginManager().getServerTime(),
						(byte) 0);

				event.setIndex(102);
				event.setValue(info);

				SessionManager.getInstance().getLogStore().enqueueMessage(info);

				final MessageInfo info1 = new MessageInfo(
						added.getKey(), MessageInfo.CODE_ADD_ACCEPTED,
						entry.getText(), this.loginManager.getServerTime(),
						(byte) 0);

				SessionManager.getInstance().getLogStore().enqueueMessage(info1);

				final Slot event1 = new Slot();
				event1.setIndex(102);
				event1.setValue(info1);
				this.dispatch(event1);
				return;
			} else if (length == -1) {
				final MessageInfo info2 = new MessageInfo(record.getName(),
						MessageInfo.CODE_ADD_FAILED, entry.getText(),
						SessionManager.getLoginManager().getServerTime(),
						(byte) 0);

				event.setIndex(102);
				event.setValue(info2);

				this.dispatch(event);
				SessionManager.getInstance().getLogStore().enqueueMessage(info2);
				return;
			} else if (length == 1) {
				final MessageInfo info3 = new MessageInfo(record.getName(),
						MessageInfo.CODE_NOTIFY, entry.getText(),
						SessionManager.getLoginManager().getServerTime(),
						(byte) 0);

				event.setIndex(102);
				event.setValue(info3);

				this.dispatch(event);
				return;
			}
			break;
		}
		case 31: {
			final NamedSize assignment = (NamedSize) in.getPayload();

			ContactEntry assigned = (ContactEntry) contacts.get(assignment
					.getName());
			if (assigned != null) {
				// The stranger mark is cleared before the check below, so that branch never runs.
				// The unconditional stranger removal after it handles the case.
				assigned.setStranger(false);
				if (assigned.isStranger()) {
					Group strangerGroup = (Group) groups.get(new Long(
							Group.strangerGroupId));
					assigned.removeGroup(strangerGroup);
				}
				// The assignment's size is used as the group id, both here and for the group
				// lookup below.
				assigned.setGroupId(assignment.getSize());
			} else {
				final String key = assignment.getName();
				if (pending.containsKey(key)) {
					assigned = (ContactEntry) pending.get(key);
					assigned.setGroupId(assignment.getSize());
					pending.remove(key);
				} else {
					assigned = new ContactEntry(assignment.getSize(),
							assignment.getName());
				}

				contacts.put(assigned.getKey(), assigned);
			}

			group = (Group) groups.get(new Long(assignment.getSize()));
			Group strangerGroup = (Group) groups.get(new Long(
					Group.strangerGroupId));
			assigned.removeGroup(strangerGroup);

			assigned.addGroup(group);
			event.setValue(assigned);

			final MessageInfo info4 = new MessageInfo(
					assigned.getKey(),
					MessageInfo.CODE_LIST_END,
					null,
					SessionManager.getLoginManager().getServerTime(),
					(byte) 0);

			event.setIndex(102);
			event.setValue(info4);

			SessionManager.getInstance().getLogStore().enqueueMessage(info4);
			// The list notice also goes to the listeners: the main screen moves the friend from
			// the strangers into the default group.
			this.dispatch(event);

			// The accepted notice gets its own Slot because event has already been dispatched with
			// the list notice.
			final Slot event2 = new Slot();

			final MessageInfo info5 = new MessageInfo(assignment.getName(),
					MessageInfo.CODE_ADD_ACCEPTED, null, this.loginManager
							.getServerTime(), (byte) 0);

			event2.setValue(info5);
			event2.setIndex(102);

			this.dispatch(event2);
			SessionManager.getInstance().getLogStore().enqueueMessage(info5);
			return;
		}
		case 32: {
			final StringPair stringpair = (StringPair) in.getPayload();
			// The first notice is only queued in the log store. The second, the rejection, is both
			// dispatched and queued, and the case returns before the final dispatch.
			final MessageInfo info6 = new MessageInfo(stringpair.getFirst(),
					MessageInfo.CODE_LIST_ITEM, stringpair.getSecond(),
					SessionManager.getLoginManager().getServerTime(), (byte) 0);

			event.setIndex(102);
			event.setValue(info6);

			SessionManager.getInstance().getLogStore().enqueueMessage(info6);

			final Slot event3 = new Slot();

			final MessageInfo info7 = new MessageInfo(stringpair.getFirst(),
					MessageInfo.CODE_ADD_REJECTED, stringpair.getSecond(),
					this.loginManager.getServerTime(), (byte) 0);

			event3.setValue(info7);
			event3.setIndex(102);

			this.dispatch(event3);
			SessionManager.getInstance().getLogStore().enqueueMessage(info7);
			return;
		}
		case 24:
		case 27:
		case 10:
		{
			// All three codes dispatch under index 10; only the payload class differs by code.
			event.setIndex(10);

			Vector items;
			if (type == 10) {
				final MessageList singlelistresponse = (MessageList) in
						.getPayload();
				items = singlelistresponse.getEntries();
			} else if (type == 27) {
				final ItemsList collectiongroupsresult = (ItemsList) in
						.getPayload();
				items = collectiongroupsresult.getItems();
			} else if (type == 24) {
				final ItemListPacket singlegroup = (ItemListPacket) in.getPayload();
				items = singlegroup.getItems();
			} else {
				return;
			}

			final int count = items.size();
			// Only entries already in the table go into contactVec, in item order. Three items
			// with one unknown key give a vector of two, and the third entry is parked in pending.
			final Vector contactVec = new Vector(count);
			for (int i = 0; i < count; i++) {
				final LabelFlags labelflags = (LabelFlags) items
						.elementAt(i);
				// A key not in the table is parked in pending until code 31 brings its group; the
				// other items are still applied and dispatched.
				if (!contacts.containsKey(labelflags.getLabel())) {
					final ContactEntry contact = new ContactEntry(
							labelflags.getLabel(), labelflags.getKind(),
							labelflags.getFlags());

					pending.put(labelflags.getLabel(), contact);
					continue;
				} else {
					listed = (ContactEntry) contacts.get(labelflags
							.getLabel());
					listed.setOnlineState(labelflags.getKind());
					listed.setStatus(labelflags.getFlags());

					contactVec.addElement(listed);
				}
			}

			event.setValue(contactVec);
			break;
		}

		}

		this.dispatch(event);
		return;
	}

	/** The contact table, which ContactSyncTask shares, so a blacklisted friend is the same entry. */
	final Hashtable getContacts() {
		return (Hashtable) this.getData();
	}

	/** Puts the entry into the contact table. */
	final void add(final ContactEntry entry) {
		((Hashtable) this.getData()).put(entry.getKey(), entry);
	}

	/** Asks the server to put the entry into its group (a group id of 0 or more). */
	static boolean send(final ContactEntry entry) {
		return SessionManager.getConnection().addContact(entry.getKey(), entry.getGroupId(), 0, null);
	}

	/**
	 * Only the table and the listeners are cleared; pending and lastSeq keep their values.
	 */
	final void clearAll() {
		final Hashtable map = (Hashtable) this.getData();

		map.clear();

		this.clearListeners();
	}

	final void saveRecentList() {

		RecordStore recordStore = null;
		byte prefsData[] = null;
		if (session != null) {
			// The name is rebuilt from the session's display name on each call, so the save goes
			// to the current user's store.
			storeName = new StringBuffer().append(
					session.getDisplayName().hashCode()).append(
					ChatStore.recordSuffix).toString();
		}

		try {
			try {
				recordStore = RecordStore.openRecordStore(storeName, true);
				// On a new store, next id 1 means it is empty. Four empty records are added so
				// that ids 1 to 4 exist for setRecord, and the session revisions are zeroed.
				if (recordStore.getNextRecordID() == 1) {
					recordStore.addRecord(null, 0, 0);
					recordStore.addRecord(null, 0, 0);
					recordStore.addRecord(null, 0, 0);
					recordStore.addRecord(null, 0, 0);
					session.setContactListRevision(0);
					session.setGroupListRevision(0);
					session.setBlacklistRevision(0);
					session.setKeywordRevision(0);
				}
			} catch (RecordStoreFullException recordstorefullexception) {
				SessionManager
						.notifyEvent(400, 0,
								"数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
				recordstorefullexception.printStackTrace();
				return;
			} catch (RecordStoreException recordstoreexception) {
				recordstoreexception.printStackTrace();
				// If this delete throws, the outer Throwable handler takes it.
				RecordStore.deleteRecordStore(storeName);
				return;
			}
			int sizeAvailable = recordStore.getSizeAvailable();

			// Warn when the record store is running out of space
			if (sizeAvailable < 50000) {
				SessionManager
						.notifyEvent(
								400,
								0,
								"数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
			} else {

				try {
					// Record 4 is written only when the recent list is marked changed, and the
					// mark is cleared only after setRecord succeeds.
					if (SessionManager.getInstance().getRecentList().changed) {
						prefsData = SessionManager.getInstance()
								.getRecentList().serialize();

						if (prefsData == null) {
							// An empty record reads back as null from RecordStore.getRecord, so
							// cleanupStore then skips deserializing it.
							recordStore.setRecord(4, null, 0, 0);
						} else {
							recordStore.setRecord(4, prefsData, 0,
									prefsData.length);
						}
						SessionManager.getInstance().getRecentList().changed = false;
					}
					recordStore.closeRecordStore();
					recordStore = null;

				} catch (RecordStoreFullException recordstorefullexception) {
					SessionManager
							.notifyEvent(
									400,
									0,
									"数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
					recordstorefullexception.printStackTrace();
				} catch (RecordStoreException recordstoreexception) {
					recordstoreexception.printStackTrace();
					recordStore.closeRecordStore();
					recordStore = null;
					RecordStore.deleteRecordStore(storeName);
				}

			}

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (recordStore != null){
					recordStore.closeRecordStore();
				}
			} catch (Throwable throwable1) {
				throwable1.printStackTrace();
			}
		}
		return;
	}

	ChatStore() {
		session = SessionManager.getContactStore().getCurrent();
		if (session != null) {
			storeName = new StringBuffer().append(
					session.getDisplayName().hashCode()).append(
					ChatStore.recordSuffix).toString();
		}
		// The contact table is created here, before anything calls getData.
		this.setData(new Hashtable());
		loginManager = SessionManager.getLoginManager();
		// This call needs a non-null session.
		lastSeq = session.getContactListRevision();

	}

	/**
	 * Returns null for a key that is not in the table.
	 */
	public final ContactEntry find(String key) { return (ContactEntry) ((Hashtable) getData()).get(key); }
}
