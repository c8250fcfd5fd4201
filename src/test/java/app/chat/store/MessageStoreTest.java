/*
 * Checks how SessionManager keeps chat and system messages that arrive as ProtocolMessage events,
 * and how MessageStore reads them back from RMS. Each test starts a session for alice through
 * StoreFixture and feeds events to onMessage or sends with sendChatMessage. It then flushes and
 * builds a new MessageStore, which reads the record store as the next login would. The tests cover
 * per-peer history kept newest first, senders turned into strangers, notices in the main queue,
 * blacklisted senders, deleted notices and a logout that keeps unsaved history.
 */
package app.chat.store;

import static org.junit.Assert.*;

import app.data.Slot;
import app.im.client.packet.BuddyInfo;
import app.im.client.packet.EntriesPacket;
import app.im.client.packet.MessageEntry;
import app.im.client.packet.NamePacket;
import app.net.protocol.NamedSize;
import app.protocol.ProtocolMessage;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MessageStoreTest {

    @Test
    public void receivedAndSentMessagesAreKeptPerPeer() throws Exception {
        StoreFixture f = StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaobob", "hello alice", 1000L)));
        // An incoming chat message is posted to the listener as a slot with index 101.
        assertEquals(101, ((Slot) f.events.lastElement()).getIndex());
        assertTrue(SessionManager.sendChatMessage("cntaobaobob", "hi bob"));
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaocarol", "from carol", 1001L)));
        // flush writes the pending history to RMS, so the new MessageStore below can read it.
        sm.flush();

        // The store name is the hash of the account id plus a fixed suffix, so each account has
        // its own message store.
        String store = "cntaobaoalice".hashCode() + "_msgstr";
        assertNotNull(RecordStore.openRecordStore(store, false));
        MessageStore next = new MessageStore();  // reads the index back
        Vector bob = next.loadMessages("cntaobaobob");
        assertEquals(2, bob.size());
        // History comes back newest first: the sent "hi bob" comes before the earlier received
        // message.
        MessageInfo newest = (MessageInfo) bob.elementAt(0);
        MessageInfo oldest = (MessageInfo) bob.elementAt(1);
        assertEquals("hi bob", newest.getText());
        assertEquals(1, newest.getPriority());      // sent by me
        assertEquals("hello alice", oldest.getText());
        assertEquals(1000L, oldest.getTimestamp());
        assertEquals("cntaobaobob", oldest.getKey());
        Vector carol = next.loadMessages("cntaobaocarol");
        assertEquals(1, carol.size());
        // A peer with no stored messages gives null, not an empty Vector.
        assertNull(next.loadMessages("cntaobaodave"));
    }

    @Test
    public void aSaveAfterAFlushKeepsTheStoredMessages() throws Exception {
        StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaobob", "1 before notice", 1L)));
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaobob", "2 before notice", 2L)));
        sm.flush();  // what SyncThread does after a notice
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaobob", "3 after notice", 3L)));
        // This second flush adds to what the first one stored instead of replacing it. All three
        // messages remain, with the newest at index 0 and the oldest at index 2.
        sm.flush();
        Vector bob = new MessageStore().loadMessages("cntaobaobob");
        assertEquals(3, bob.size());
        assertEquals("3 after notice", ((MessageInfo) bob.elementAt(0)).getText());
        assertEquals("1 before notice", ((MessageInfo) bob.elementAt(2)).getText());
    }

    @Test
    public void aSenderUnknownToTheFriendTableBecomesAStranger() throws Exception {
        StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        // The sender is not in the friend table before this message arrives.
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaozed", "hi", 5L)));
        ContactEntry zed = (ContactEntry) ((java.util.Hashtable) sm.getFriendStore().getData()).get("cntaobaozed");
        assertNotNull(zed);
        assertTrue(zed.isStranger());
        // The new entry joins the group stored under Group.strangerGroupId.
        assertTrue(zed.getGroups().contains(((java.util.Hashtable) sm.getGroupStore().getData()).get(new Long(Group.strangerGroupId))));
        // The sender is also placed at the front of the recent list.
        assertEquals(zed, sm.getRecentList().getRecent().elementAt(0));
    }

    @Test
    public void systemNoticesGoToTheMainQueue() throws Exception {
        StoreFixture f = StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        // The packet text is split on "||" into a 14-digit timestamp, a title and a body.
        sm.onMessage(new ProtocolMessage(35, new NamePacket("20240102030405||Title||Body text")));
        Slot s = f.last(102);
        MessageInfo notice = (MessageInfo) s.getValue();
        // The digits are regrouped as date and time: 20240102030405 becomes 2024-01-02 03:04:05.
        assertEquals("Title(2024-01-02 03:04:05):\nBody text", notice.getText());
        assertTrue(notice.isSystemCode());
        sm.flush();
        // Passing null reads the main queue, where system notices are stored under the key
        // "subMsg".
        Vector main = new MessageStore().loadMessages(null);
        assertEquals(1, main.size());
        assertEquals("subMsg", ((MessageInfo) main.elementAt(0)).getKey());
        sm.getLogStore().resetStore();  // clearing the chat history keeps the system messages
        sm.onMessage(new ProtocolMessage(35, new NamePacket("20240102030405||Title||Next")));
        sm.flush();
        // The second notice brings the count to 2, which shows the first survived resetStore.
        assertEquals(2, new MessageStore().loadMessages(null).size());
    }

    @Test
    public void aBlacklistedSenderIsIgnored() throws Exception {
        StoreFixture f = StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        ContactEntry bad = new ContactEntry(0L, "cntaobaobad");
        bad.setBlacklisted(true);
        // The entry is added straight to the friend store with its blacklist flag already set.
        sm.getFriendStore().add(bad);
        int before = f.events.size();
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaobad", "spam", 5L)));
        // No event at all is posted for the blacklisted sender's message.
        assertEquals(before, f.events.size());
        // in an offline batch only his entry is dropped; the others are kept in time order
        Vector batch = new Vector();
        batch.addElement(new MessageEntry("cntaobaobob", (byte) 0, 100, "one"));
        batch.addElement(new MessageEntry("cntaobaobob", (byte) 0, 300, "three"));
        batch.addElement(new MessageEntry("cntaobaobad", (byte) 0, 250, "spam"));
        batch.addElement(new MessageEntry("cntaobaobob", (byte) 0, 200, "two"));
        batch.addElement(new MessageEntry("cntaobaocarol", (byte) 0, 50, "carol"));
        sm.onMessage(new ProtocolMessage(9, new EntriesPacket(0, batch, 0)));
        // The batch is posted under slot 124, sorted by its time field in ascending order: 50,
        // 100, 200, 300. The entry at 250 is dropped because its sender is blacklisted.
        Vector sent = (Vector) f.last(124).getValue();
        String[] order = { "carol", "one", "two", "three" };
        assertEquals(order.length, sent.size());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((MessageInfo) sent.elementAt(i)).getText());
        }
        sm.flush();
        // Nothing is stored for the blacklisted sender.
        assertNull(new MessageStore().loadMessages("cntaobaobad"));
        Vector bob = new MessageStore().loadMessages("cntaobaobob");
        // Stored history runs newest first, the reverse of the order posted in the event.
        assertEquals("three", ((MessageInfo) bob.elementAt(0)).getText());  // newest first
        assertEquals("one", ((MessageInfo) bob.elementAt(2)).getText());
    }

    @Test
    public void deletedSystemMessagesStayDeletedAndAcceptanceNoticesAreKept() throws Exception {
        StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        sm.onMessage(new ProtocolMessage(35, new NamePacket("20240102030405||T||old notice")));
        sm.flush();
        // clearMessages removes the stored notices, so a new MessageStore finds null instead of an
        // empty list.
        sm.getLogStore().clearMessages();
        assertNull(new MessageStore().getMessages());   // the next login finds none
        // bob accepted my request (786): its notices carry no text
        sm.onMessage(new ProtocolMessage(31, new NamedSize("cntaobaobob", 0L)));
        sm.flush();
        Vector main = new MessageStore().getMessages();
        assertEquals(1, main.size());
        // The acceptance notice is stored in the main queue with type CODE_ADD_ACCEPTED, and a
        // copy is stored in bob's own history.
        assertEquals(MessageInfo.CODE_ADD_ACCEPTED, ((MessageInfo) main.elementAt(0)).getType());
        assertEquals(1, new MessageStore().loadMessages("cntaobaobob").size());
    }

    @Test
    public void aLogoutKeepsTheUnsavedHistory() throws Exception {
        StoreFixture.start("alice");
        SessionManager sm = SessionManager.getInstance();
        sm.onMessage(new ProtocolMessage(13, new BuddyInfo("cntaobaobob", "before logout", 7L)));
        sm.getLogStore().reset();  // what a logout (SessionManager.stop) does to the store
        // The message is read back without any flush, so reset writes the pending history itself.
        Vector bob = new MessageStore().loadMessages("cntaobaobob");
        assertEquals("before logout", ((MessageInfo) bob.elementAt(0)).getText());
    }
}
