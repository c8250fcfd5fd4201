/*
 * Keeps recently contacted entries, newest first and at most 25, and adds each one to the recent
 * group of the group store. The group and friend tables are read at construction, so both stores
 * must exist first. The list is stored as a sequence of writeUTF contact keys: serialize writes it
 * and deserialize appends the entries it reads.
 */
package app.chat.store;

import app.data.Slot;
import app.protocol.ProtocolMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/** Keeps the recently contacted entries, at most 25, newest first.
 */
final class RecentList extends EventDispatcher {
  /** The recent entries, newest first
   */
  private Vector recent;
  private Hashtable groups;
  private Hashtable contacts;

  /** Set when the list has changed.
   */
  boolean changed = false;

  RecentList ()
  {
    this.groups =
        (Hashtable) SessionManager.getInstance().getGroupStore().getData();
      this.contacts =
        (Hashtable) SessionManager.getInstance().getFriendStore().getData();
    this.recent = new Vector(25);
  }

  final void addRecent (final ContactEntry entry)
  {
    if ((entry == null) || (this.recent == null))
      return;

    this.changed = true;

    // A duplicate is moved, not copied: with 25 entries, re-adding a listed one leaves 24 after
    // removal so nothing is dropped, while a new entry drops the oldest at index 24.
    int size = this.recent.size();

    // remove a previous instance of this item (if it exists)
    try {
      if (this.recent.removeElement(entry)) {
        // re-sync list size
        size--;
      }
    }
    catch (Throwable e) {}

    if (size == 25) {
      this.recent.removeElementAt(size - 1);
    }

    // put the new item on the top: first is always newest
    this.recent.insertElementAt(entry, 0);
    
    // Every recent entry also joins the recent group, which must already exist.
    Group recent = (Group) this.groups.get(new Long(Group.recentGroupId));
    recent.addMember(entry);
    entry.addGroup(recent);

    // The friend store's listeners get index 100 with the entry, and the list is saved after every
    // addition.
    Slot update = new Slot(100, 0, entry);
    SessionManager.getInstance().getFriendStore().dispatch(update);

    SessionManager.getInstance().getFriendStore().saveRecentList();
  }

  /** Empties the list and removes the listeners. */
  final void clear ()
  {
    this.recent.removeAllElements();
    this.clearListeners();
  }

  final Vector getRecent ()
  {
    return this.recent;
  }

  final byte[] serialize ()
  {
    DataOutputStream os = null;
    ByteArrayOutputStream bos = null;

    byte[] data = null;
    ContactEntry entry = null;
    String key = null;

    bos = new ByteArrayOutputStream();
    os = new DataOutputStream(bos);

    int max = 25;
    // Writes at most the first 25 keys; an IOException yields null rather than partial data.
    int size = this.recent.size();
    if (max > size)
      max = size;

    for (int i = 0; i < max; i++) {
      entry = (ContactEntry) this.recent.elementAt(i);
      key = entry.getKey();

      try {
        os.writeUTF(key);
      }
      catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    }

    data = bos.toByteArray();
    return data;
  }

  final boolean deserialize (final byte data[])
  {
    ByteArrayInputStream bis = null;
    DataInputStream dis = null;
    ContactEntry entry = null;

    // Re-reads the friend table so keys are looked up in its current data.
    this.contacts =
      (Hashtable) SessionManager.getInstance().getFriendStore().getData();

    bis = new ByteArrayInputStream(data);
    dis = new DataInputStream(bis);
    String contact_key = "";

    // Reads keys until end of stream, the normal exit returning true; another read error returns
    // false with the entries read so far already appended.
    do {
      try {
        contact_key = dis.readUTF();
      }
      catch (EOFException eofe) {
        try {
          dis.close();
          bis.close();
          return true;
        }
        catch (IOException e) {
          eofe.printStackTrace();
          return false;
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
        return false;
      }

      entry =
        (ContactEntry) this.contacts.get(contact_key);
      // An unknown key gets an entry with id -100, which is also added to the friend table.
      if (entry == null) {
        entry = new ContactEntry(-100L, contact_key);
        this.contacts.put(contact_key, entry);
      }
      this.recent.addElement(entry);
    } while (true);
  }

  final void onResponse (ProtocolMessage req)
  {}
}
