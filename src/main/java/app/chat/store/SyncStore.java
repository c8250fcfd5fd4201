/*
 * Keeps the contact groups in a Hashtable keyed by Long group id and applies group list replies to
 * it: new groups are created and filled with friend entries by group id, changed names are
 * updated, and positive-id groups not marked dirty are removed. Listeners get an index 12 event
 * whose size is the reply id. The constructor reads the current contact's group list revision, so
 * that contact must be set first.
 */
package app.chat.store;

import app.data.Slot;
import app.account.AppMain;
import app.net.protocol.ListedEntriesReply;
import app.net.protocol.TimedRecord;
import app.protocol.ProtocolMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the contact groups in a Hashtable keyed by Long group id, plus the group list revision
 * mirrored into the session's group-list revision.
 */
public final class SyncStore extends EventDispatcher {
  /** The current user session
   */
  private Contact session;

  /** Group list revision number
   */
  private int revision;

  SyncStore ()
  {
    session = SessionManager.getContactStore().getCurrent();

    this.setData(new Hashtable());
    this.revision = this.session.getGroupListRevision();
  }

  // Links every entry to the group whose id it carries, if that group exists
  private static void mergeEntries (final Object target, final Object source)
  {
    Hashtable groups = (Hashtable) target;
    Hashtable entries = (Hashtable) source;
    Group group = null;
    ContactEntry entry = null;
    Long groupId = null;

    // Entries whose group id has no group in the table are left unlinked.
    if (entries.size() > 0) {
      Enumeration en = entries.elements();
      while (en.hasMoreElements()) {
        entry = (ContactEntry) en.nextElement();
        groupId = new Long(entry.getGroupId());

        if (groups.containsKey(groupId)) {
          group = (Group) groups.get(groupId);
          group.addMember(entry);
          entry.addGroup(group);
        }
      }
    }
  }

  /**
   * Replaces nothing: the four built-in groups are put over any existing ones with the same ids,
   * and the revision is reset to 0 so the next sync starts from scratch. The encoded argument is not
   * read.
   */
  final boolean seedDefaults (final byte[] encoded)
  {
    Hashtable groups = (Hashtable) this.data;
    Group group = null;

    session.setGroupListRevision(0);

    group = new Group();
    group.setName(AppMain.defaultGroupName);
    group.setId(Group.defaultGroupId);
    groups.put(new Long(Group.defaultGroupId), group);

    group = new Group();
    group.setName(AppMain.recentGroupName);
    group.setId(Group.recentGroupId);
    groups.put(new Long(Group.recentGroupId), group);

    group = new Group();
    group.setName(AppMain.blackGroupName);
    group.setId(Group.blacklistGroupId);
    groups.put(new Long(Group.blacklistGroupId), group);

    group = new Group();
    group.setName(AppMain.strangerGroupName);
    group.setId(Group.strangerGroupId);
    groups.put(new Long(Group.strangerGroupId), group);

    return true;
  }

  final void onResponse (final ProtocolMessage req)
  {
    // Reads the current contact afresh instead of the one captured at construction.
    Contact session = SessionManager.getContactStore().getCurrent();
    Slot evt = new Slot();
    evt.setIndex(12);

    ListedEntriesReply reply = (ListedEntriesReply) req.getPayload();
    int index = reply.getId();
    evt.setSize(index);

    Hashtable groups = (Hashtable) this.getData();
    // Only id 0 changes the table; any other id just renames the default group, sets the revision
    // and dispatches.
    if (index == 0) {
      Vector updates = reply.getList();
      // A null list returns without dispatching, so listeners get no event.
      if (updates == null)
        return;

      int count = updates.size();
      TimedRecord header = null;
      Group group = null;

      // An empty list adds any missing built-in groups and stores the revision in the session, the
      // only place this method writes it there.
      if (count == 0) {
        if (!groups.containsKey(new Long(Group.defaultGroupId))) {
          group = new Group();
          group.setName(AppMain.defaultGroupName);
          group.setId(Group.defaultGroupId);
          groups.put(new Long(Group.defaultGroupId), group);
        }

        if (!groups.containsKey(new Long(Group.recentGroupId))) {
          group = new Group();
          group.setName(AppMain.recentGroupName);
          group.setId(Group.recentGroupId);
          groups.put(new Long(Group.recentGroupId), group);
        }

        if (!groups.containsKey(new Long(Group.blacklistGroupId))) {
          group = new Group();
          group.setName(AppMain.blackGroupName);
          group.setId(Group.blacklistGroupId);
          groups.put(new Long(Group.blacklistGroupId), group);
        }

        if (!groups.containsKey(new Long(Group.strangerGroupId))) {
          group = new Group();
          group.setName(AppMain.strangerGroupName);
          group.setId(Group.strangerGroupId);
          groups.put(new Long(Group.strangerGroupId), group);
        }

        this.revision = reply.getCount();
        session.setGroupListRevision(this.revision);
      }

      for (int i = 0; i < count; i++) {
        header = (TimedRecord) updates.elementAt(i);
        // Each record's time value is the group id; its offset and content go to the Group
        // constructor, and the content is the name.
        Long groupId = new Long(header.getTime());

        if (!groups.containsKey(groupId)) {
          group = new Group(header.getTime(), header.getOffset(), header
              .getContent());
          groups.put(new Long(group.getId()), group);
          // After each new group is added every friend entry is matched again, so entries carrying
          // that group's id join it.
          SyncStore.mergeEntries(groups, manager.getFriendStore()
              .getData());
        }
        else {
          group = (Group) groups.get(groupId);
          // A record matching the stored group skips the dirty mark, so that group keeps whatever
          // dirty state it had.
          if (group.matches(header))
            continue;

          group.setName(header.getContent());
        }

        group.markDirty(true);
      }

      Enumeration en = groups.elements();
      while (en.hasMoreElements()) {
        group = (Group) en.nextElement();
        // Groups with id 0 or below are never removed; a positive-id group stays only if dirty,
        // for example created or renamed above.
        if (!group.isDirty() && group.getId() > 0)
          groups.remove(new Long(group.getId()));
      }
    }

    Group group;
    if ((group = (Group) groups.get(new Long(Group.defaultGroupId))) != null)	{
      group.setName(AppMain.defaultGroupName);
    }
    // The revision field takes the reply count for every reply, even when the id is non-zero.
    this.revision = reply.getCount();
    this.dispatch(evt);
  }

}
