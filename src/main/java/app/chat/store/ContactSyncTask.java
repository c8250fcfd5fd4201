package app.chat.store;

import app.data.Slot;
import app.im.client.packet.ServerInfo;
import app.net.protocol.StringArrayHolder;
import app.protocol.ProtocolMessage;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Applies server replies about the blacklist group to the shared contact table and dispatches a
 * Slot event for each handled reply code.
 */
public final class ContactSyncTask extends EventDispatcher {
	
	private int revision = -1;
	
	ContactSyncTask() {
		revision = SessionManager.getContactStore().getCurrent().getBlacklistRevision();
	}

	final void onResponse(ProtocolMessage msg) {
		int event = msg.getCode();
		Slot slot = new Slot();
		slot.setIndex(event);
		
		ChatStore chat = SessionManager.getInstance().getFriendStore();
		
		Hashtable contacts = chat.getContacts();
		Hashtable groups = (Hashtable) SessionManager.getInstance().getGroupStore().getData();
		Contact contact = SessionManager.getContactStore().getCurrent();
		// Every contact and blacklist membership change below runs under the contact table's lock
		// so readers see one consistent state.
		synchronized (contacts) {
			StringArrayHolder blacklist;
			Group group;
			String[] list;
			String nick;
			int len;
			ServerInfo addReply;
			ServerInfo removeReply;
			ContactEntry entry;
			Vector keys, members;
			if (event == 15) {
				blacklist = (StringArrayHolder) msg.getPayload();
				list = blacklist.getItems();
				// An empty list only records the server's count as the new revision; existing
				// blacklist members stay untouched.
				if ((len = list.length) == 0) {
					contact = SessionManager.getContactStore().getCurrent();
					revision = blacklist.getCount();
					contact.setBlacklistRevision(revision);
					return ;
				}
				group = (Group) groups.get(new Long(Group.blacklistGroupId));
				members = group.getMembers();
				// clear the committed mark; entries still listed get it back below
				for (int i = 0;i < members.size();i++) {
					entry = (ContactEntry) members.elementAt(i);
					entry.setCommitted(false);
				}
				for (int i = 0;i < len;i++) {
					nick = list[i];
					// Reuse the table's entry for a known nick so one object stays shared by the
					// table and every group.
					if (contacts.containsKey(nick)) {
						entry = (ContactEntry) contacts.get(nick);
						entry.setBlacklisted(true);
						entry.setCommitted(true);
					} else {
						entry = new ContactEntry(Group.blacklistGroupId, nick);
						entry.setBlacklisted(true);
						entry.setCommitted(true);
						contacts.put(entry.getKey(), entry);
					}
					entry.addGroup(group);
					group.addMember(entry);
				}
				revision = blacklist.getCount();
				contact.setBlacklistRevision(revision);
				// drop members that were not in the received list
				for (int i = 0;i < members.size();i++) {
					entry = (ContactEntry) members.elementAt(i);
					if (entry.isCommitted() == false) {
						entry = (ContactEntry) members.elementAt(i);
						entry.setBlacklisted(false);
						group.removeMember(entry);
						// Removal from the group runs first so the unused check no longer sees
						// this membership.
						chat.removeIfUnused(entry);
						i--;  // the next member moved into this index
					}
				}
				slot.setIndex(event);
				dispatch(slot);
			} else if (event == 7) {
				addReply = (ServerInfo) msg.getPayload();
				int status = addReply.getCode();
				slot.setSize(status);
				nick = addReply.getName();
				slot.setValue(nick);
				// A nonzero status still dispatches the slot, carrying the status and nick, but
				// changes nothing locally.
				if (status == 0) {
					if (contacts.containsKey(nick)) {
						entry = (ContactEntry) contacts.get(nick);
						entry.setBlacklisted(true);
						ChatStore.markSent(entry);
					} else {
						entry = new ContactEntry(Group.blacklistGroupId, nick);
						entry.setBlacklisted(true);
						ChatStore.markSynced(entry);
						contacts.put(entry.getKey(), entry);
					}
					entry.addGroup((Group) groups.get(new Long(Group.blacklistGroupId)));
					contact.gbkLength(addReply.getName());
					keys = new Vector(1);
					keys.addElement(entry.getKey());
					SessionManager.sendAll(keys);
				}
				dispatch(slot);
			} else if (event == 6) {
				removeReply = (ServerInfo) msg.getPayload();
				int status = removeReply.getCode();
				slot.setSize(status);
				nick = removeReply.getName();
				slot.setValue(nick);
				if (status == 0) {
					entry = (ContactEntry) contacts.get(nick);
					// A nick the table does not hold has nothing to take off; listeners are
					// still told.
					if (entry == null) {
						dispatch(slot);
						return ;
					}
					entry.setBlacklisted(false);
					entry.removeGroup((Group) groups.get(new Long(Group.blacklistGroupId)));
					ChatStore.markSent(entry);
					contact.gbkLength(removeReply.getName());
					// Listeners are told before the entry may be dropped from the chat store.
					dispatch(slot);
					chat.removeIfUnused(entry);
					return ;
				}
			}
		} // synchronized
	}
}
