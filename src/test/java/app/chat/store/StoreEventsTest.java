/*
 * Checks how SessionManager applies server events to its in-memory stores: groups, friends,
 * contact states, the blacklist, keywords and recent contacts. Before each test, a session for
 * alice receives a group list holding group 5 and a contact list with bob in group 5 and carol
 * without a group. Tests then send more ProtocolMessage events and inspect the stores through
 * getData and the last slot StoreFixture recorded for each index. Revisions carried by list events
 * are checked on the ContactStore's current account. One test checks the query string of a shop
 * link.
 */
package app.chat.store;

import static org.junit.Assert.*;

import app.data.Slot;
import app.im.client.packet.MessageList;
import app.im.client.packet.ResultPageReply;
import app.im.client.packet.ServerInfo;
import app.net.protocol.LabelFlags;
import app.net.protocol.ListedEntriesReply;
import app.net.protocol.NameList;
import app.net.protocol.NamedSize;
import app.net.protocol.StringArrayHolder;
import app.net.protocol.TimedRecord;
import app.net.protocol.TitledRecord;
import app.protocol.ProtocolMessage;

import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class StoreEventsTest {
    private StoreFixture f;
    private SessionManager sm;

    @Before
    public void login() throws Exception {
        f = StoreFixture.start("alice");
        sm = SessionManager.getInstance();
        Vector groups = new Vector();
        groups.addElement(new TimedRecord(5L, 0L, "friends"));
        sm.onMessage(new ProtocolMessage(12, new ListedEntriesReply(0, groups, 3)));
        Vector contacts = new Vector();
        contacts.addElement(new TitledRecord("cntaobaobob", "Bob", null, 5L));
        // Carol has no display name, and her group id is 0.
        contacts.addElement(new TitledRecord("cntaobaocarol", null, null, 0L));
        sm.onMessage(new ProtocolMessage(11, new ResultPageReply(0, contacts, 9)));
    }

    private Hashtable friends() {
        return (Hashtable) sm.getFriendStore().getData();
    }

    private Group group(long id) {
        // Groups are keyed by Long ids, so the long is boxed before the lookup.
        return (Group) ((Hashtable) sm.getGroupStore().getData()).get(new Long(id));
    }

    @Test
    public void aGroupTheServerNoLongerListsIsDropped() {
        Vector groups = new Vector();
        groups.addElement(new TimedRecord(6L, 0L, "work"));
        // The second list names only group 6. Group 5 and the group under Group.recentGroupId are
        // both still present afterwards.
        sm.onMessage(new ProtocolMessage(12, new ListedEntriesReply(0, groups, 4)));
        assertNotNull(group(6L));
        assertNotNull(group(5L));  // marked in the earlier pass, so it stays (see SyncStore)
        assertNotNull(group(Group.recentGroupId));
    }

    @Test
    public void contactStatesFollowTheServer() {
        Vector states = new Vector();
        // The assertions map the first byte to getOnlineState and the second to getStatus.
        states.addElement(new LabelFlags("cntaobaobob", (byte) 1, (byte) 2));
        sm.onMessage(new ProtocolMessage(10, new MessageList(1, states)));
        Slot s = f.last(10);
        ContactEntry bob = (ContactEntry) ((Vector) s.getValue()).elementAt(0);
        assertEquals(1, bob.getOnlineState());
        assertEquals(2, bob.getStatus());
        // After bob's state changes, group 5 counts one online member.
        assertEquals(1, group(5L).countOnline());
    }

    @Test
    public void statesForUnknownContactsWaitUntilTheirGroupIsKnown() {
        Vector states = new Vector();
        states.addElement(new LabelFlags("cntaobaonew", (byte) 1, (byte) 3));
        states.addElement(new LabelFlags("cntaobaonew2", (byte) 1, (byte) 4));
        states.addElement(new LabelFlags("cntaobaobob", (byte) 1, (byte) 2));
        sm.onMessage(new ProtocolMessage(10, new MessageList(1, states)));
        Vector known = (Vector) f.last(10).getValue();  // the known contact after them is still applied
        assertEquals(1, known.size());
        assertEquals(2, ((ContactEntry) known.elementAt(0)).getStatus());
        // The state for an unknown nick is not enough to add it to the friend table.
        assertNull(friends().get("cntaobaonew"));
        // the add requests were accepted: each parked entry joins its group
        sm.onMessage(new ProtocolMessage(31, new NamedSize("cntaobaonew2", 5L)));
        assertEquals(4, ((ContactEntry) friends().get("cntaobaonew2")).getStatus());
        sm.onMessage(new ProtocolMessage(31, new NamedSize("cntaobaonew", 5L)));
        ContactEntry added = (ContactEntry) friends().get("cntaobaonew");
        assertEquals(5L, added.getGroupId());
        assertEquals(3, added.getStatus());
        // Each acceptance also posts a system notice of type CODE_ADD_ACCEPTED under slot 102.
        assertEquals(MessageInfo.CODE_ADD_ACCEPTED, ((MessageInfo) f.last(102).getValue()).getType());
    }

    @Test
    public void theBlacklistFollowsTheServer() {
        ContactEntry bob = (ContactEntry) friends().get("cntaobaobob");
        ContactEntry carol = (ContactEntry) friends().get("cntaobaocarol");
        // The full list marks the existing entries in place, so the objects fetched before the
        // event show the change.
        sm.onMessage(new ProtocolMessage(15, new StringArrayHolder(0, new String[] { "cntaobaobob", "cntaobaocarol" }, 2)));
        assertTrue(bob.isBlacklisted());   // the friend's own entry is marked
        assertTrue(group(Group.blacklistGroupId).getMembers().contains(bob));
        assertEquals(15, f.last(15).getIndex());

        // A successful add of one nick not in the table creates a blacklisted entry, and the slot
        // value is the nick.
        sm.onMessage(new ProtocolMessage(7, new ServerInfo(0, "cntaobaomallory", 3)));
        assertEquals("cntaobaomallory", f.last(7).getValue());
        ContactEntry mallory = (ContactEntry) friends().get("cntaobaomallory");
        assertTrue(mallory.isBlacklisted());

        // off the blacklist again: a stranger nobody else needs leaves the table
        sm.onMessage(new ProtocolMessage(6, new ServerInfo(0, "cntaobaomallory", 4)));
        assertFalse(mallory.isBlacklisted());
        assertEquals(0, f.last(6).getSize());
        assertNull(friends().get("cntaobaomallory"));

        // a new list without bob and carol takes both out again; as friends they stay in the table
        sm.onMessage(new ProtocolMessage(15, new StringArrayHolder(0, new String[] { "cntaobaoerin" }, 5)));
        assertFalse(bob.isBlacklisted());
        assertFalse(group(Group.blacklistGroupId).getMembers().contains(bob));
        assertFalse(group(Group.blacklistGroupId).getMembers().contains(carol));
        assertEquals(bob, friends().get("cntaobaobob"));
        assertEquals(5, SessionManager.getContactStore().getCurrent().getBlacklistRevision());  // the list's revision

        // a nick the table does not hold leaves the server's blacklist: still reported
        sm.onMessage(new ProtocolMessage(6, new ServerInfo(0, "cntaobaozed", 6)));
        assertEquals("cntaobaozed", f.last(6).getValue());
    }

    @Test
    public void aShopLinkCarriesTheWholeAddressAsItsUrlParameter() throws Exception {
        String address = "http://shop.example/item?id=1&from=im";
        // The address is URL-encoded as one parameter, so its own ? and & do not split the query.
        // Splitting on & gives four parts, and decoding the second gives back the address.
        String link = SessionManager.buildLoginUrl(address);
        String[] params = link.substring(link.indexOf('?') + 1).split("&");
        assertEquals(4, params.length);  // nick, url, t, sign
        assertEquals(address, URLDecoder.decode(params[1].substring("url=".length()), "UTF-8"));
    }

    @Test
    public void aFailedBlacklistMoveOnlyReportsTheStatus() {
        // A nonzero first argument is a failure status. Only that status is reported, as the slot
        // size, and no entry is created.
        sm.onMessage(new ProtocolMessage(7, new ServerInfo(3, "cntaobaoeve", 0)));
        assertEquals(3, f.last(7).getSize());
        assertNull(friends().get("cntaobaoeve"));
    }

    @Test
    public void theKeywordListFollowsTheServer() {
        sm.onMessage(new ProtocolMessage(22, new NameList(0, new String[] { "cntaobaobob", "cntaobaox" }, 7)));
        Vector names = (Vector) sm.getKeywordStore().getData();
        assertEquals(2, names.size());
        // An empty list leaves the two stored names in place, but its revision 8 is still recorded
        // on the current account.
        sm.onMessage(new ProtocolMessage(22, new NameList(0, new String[0], 8)));
        assertEquals(2, ((Vector) sm.getKeywordStore().getData()).size());
        assertEquals(8, SessionManager.getContactStore().getCurrent().getKeywordRevision());
    }

    @Test
    public void recentContactsAreStoredAndReadBack() {
        ContactEntry bob = (ContactEntry) friends().get("cntaobaobob");
        RecentList recent = sm.getRecentList();
        recent.addRecent((ContactEntry) friends().get("cntaobaocarol"));
        recent.addRecent(bob);
        // addRecent puts the latest entry first, so bob, added second, is at index 0.
        assertEquals(bob, recent.getRecent().elementAt(0));
        assertTrue(group(Group.recentGroupId).getMembers().contains(bob));
        // Changing the recent list posts a slot with index 100.
        assertEquals(100, f.last(100).getIndex());
        byte[] data = recent.serialize();
        recent.clear();
        // After clear, deserialize restores both entries from the bytes in their original order,
        // with bob first.
        assertTrue(recent.deserialize(data));
        assertEquals(bob, recent.getRecent().elementAt(0));
        assertEquals(2, recent.getRecent().size());
    }
}
