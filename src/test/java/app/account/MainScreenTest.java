/*
 * Logs alice in at stubs.server.ImServer and checks the contact tree the main screen builds. The
 * server runs in a daemon thread on two free ports, one for the IM socket and one for HTTP. The
 * checks cover group titles with online/total counts, unfolding and closing groups, online-only
 * filtering, blacklist moves, added friends and the chosen status. logIn is shared with other
 * classes and returns early while a session is up. Friend states are fed to
 * SessionManager.onMessage; since the tree updates asynchronously, most checks poll a group title
 * until it ends with the expected count.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.HeadlessDevice;
import app.chat.store.Contact;
import app.chat.store.ContactEntry;
import app.chat.store.SessionManager;
import app.im.client.AppConfig;
import app.im.client.session.ImConnectionImpl;
import app.im.client.packet.ItemListPacket;
import app.login.ListEntry;
import app.net.protocol.LabelFlags;
import app.net.protocol.NamedSize;
import app.net.reader.PageReader;
import app.protocol.ProtocolMessage;

/**
 * The main screen after a real login of alice at the server stand-in (stubs/server/accounts.txt:
 * groups 同学 with bob and 同事 with dave, erin on her blacklist, nobody else online).
 */
public class MainScreenTest {
    private static MainScreen screen;

    /**
     * Binds a socket to port 0 to learn a free port number, then closes it again so the server can
     * take that port.
     */
    private static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /**
     * Set on the first logIn; a non-null tcp means the server thread and the midlet already exist.
     */
    private static String tcp, http;

    /** Logs alice in, unless a login of hers still runs (ChatWindowTest calls this too). */
    @BeforeClass
    public static void logIn() throws Exception {
        screen = MainScreen.getInstance();
        // Skipped while a session is live: the main screen is current and a group store exists.
        if (tcp != null && a.b.a.m.d().l() == screen && SessionManager.getInstance().getGroupStore() != null) {
            return;
        }
        if (tcp == null) {
            HeadlessDevice.init();
            HeadlessDevice.clearRms();
            tcp = "" + freePort();
            http = "" + freePort();
            Thread server = new Thread() {
                public void run() {
                    try {
                        stubs.server.ImServer.main(new String[] {tcp, http, "stubs/server/accounts.txt"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            server.setDaemon(true);
            server.start();
            // Half a second for the server to start listening before the client connects.
            Thread.sleep(500);
            // A midlet with empty lifecycle methods, set only once.
            AppMain.setMidlet(new javax.microedition.midlet.MIDlet() {
                protected void startApp() {
                }

                protected void pauseApp() {
                }

                protected void destroyApp(boolean unconditional) {
                }
            });
        }
        // The server list is replaced on every call, so each login goes to the local IM port.
        ImConnectionImpl.cachedServers = new Vector();
        ImConnectionImpl.cachedServers.addElement("127.0.0.1:" + tcp);
        AppConfig.SAFE_DOMAIN_URL = "http://127.0.0.1:1/safedomain"; // no whitelist needed here
        new StartupScreen(); // images, strings and theme, as at start-up
        // Shop data fetched from the local HTTP port before login; the third tab lists it.
        MainScreen.shopsData = PageReader.fetch("http://127.0.0.1:" + http
                + "/rest/api2.do?api=com.shop.client.getTms&type=tms", "UTF-8");

        LoginForm form = LoginForm.getInstance();
        Contact alice = new Contact(0, "alice");
        alice.setPassword("alice123"); // the password
        LoginForm.setAccount(form, alice);
        form.show(); // so that the wait below ends at the main screen this login builds
        form.startLogin();
        // Polls up to 30 s for the main screen.
        for (int n = 0; n < 300 && a.b.a.m.d().l() != screen; n++) {
            Thread.sleep(100);
        }
        assertTrue("the main screen is shown after the login", a.b.a.m.d().l() == screen);
        // the blacklist comes in its own reply, after the friend list that builds the screen
        String black = ui.theme.Localizer.getInstance().getString("black_group_name", "");
        // Waits up to 5 s until the blacklist title ends with "/1)", erin being its only member.
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(black)).getText().endsWith("/1)"); n++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000); // the friends' states come last; they re-sort the groups' member lists
    }

    /**
     * Matches the text prefix name + "(", so a group whose name merely starts with the same
     * characters is not taken; null if none.
     */
    private static a.b.a.g_2 groupRow(String name) {
        TreeView view = MainScreen.getContactView(screen);
        for (int n = 0; n < view.getComponentCount(); n++) {
            a.b.a.g_2 row = view.getComponentAt(n);
            if (row instanceof FriendGroupItem && ((FriendGroupItem)row).getText().startsWith(name + "(")) {
                return row;
            }
        }
        return null;
    }

    /** The row below a group row: its member list while the group is open. */
    private static a.b.a.g_2 below(a.b.a.g_2 row) {
        TreeView view = MainScreen.getContactView(screen);
        // Stops one row before the end, so the last row gets null.
        for (int n = 0; n < view.getComponentCount() - 1; n++) {
            if (view.getComponentAt(n) == row) {
                return view.getComponentAt(n + 1);
            }
        }
        return null;
    }

    @Test
    public void groupRowsShowOnlineAndMembers() {
        // Titles read online/total: bob and dave are each offline in their group.
        assertEquals("同学(0/1)", ((FriendGroupItem)groupRow("同学")).getText());
        assertEquals("同事(0/1)", ((FriendGroupItem)groupRow("同事")).getText());
        assertEquals(3, MainScreen.tabCount); // friends, chats and, for a shop account, the shops
        assertEquals("小店", ((ListEntry)MainScreen.getLists(screen)[2].getComponentAt(0)).getText());
    }

    @Test
    public void aFriendMovesIntoTheBlacklistAndOutAgain() throws Exception {
        String black = ui.theme.Localizer.getInstance().getString("black_group_name", "");
        SessionManager.sendChatMessage("cntaobaobob", "hi"); // a chat keeps him on the phone (最近联系人)
        a.b.a.g_2 row = groupRow("同学");
        screen.setFocused(row);
        // Unfolding the focused group row puts its member list as the next row.
        new UnfoldCommand(screen, "").a(null);
        screen.setFocused(below(row)); // bob's row
        new app.login.MoveIntoBlackCommand(screen, "").a(null);
        // The move goes through the server, so the blacklist count rises to 2 and the group count
        // falls to 0 only after a while.
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(black)).getText().endsWith("/2)"); n++) {
            Thread.sleep(100);
        }
        assertTrue(((FriendGroupItem)groupRow(black)).getText(), ((FriendGroupItem)groupRow(black)).getText().endsWith("/2)"));

        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow("同学")).getText().endsWith("/0)"); n++) {
            Thread.sleep(100);
        }
        assertEquals("同学(0/0)", ((FriendGroupItem)groupRow("同学")).getText()); // the server dropped him there

        a.b.a.g_2 blackRow = groupRow(black);
        screen.setFocused(blackRow);
        new UnfoldCommand(screen, "").a(null);
        TimedListScreen members = (TimedListScreen)below(blackRow);
        // Selects bob's row by key rather than by position.
        for (int n = 0; n < members.getModel().getSize(); n++) {
            if (((ContactEntry)members.getModel().getItemAt(n)).getKey().equals("cntaobaobob")) {
                members.setSelectedIndex(n);
                screen.setFocused(members);
            }
        }
        new MoveOutBlackCommand(screen, "").a(null);
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(black)).getText().endsWith("/1)"); n++) {
            Thread.sleep(100);
        }
        assertTrue(((FriendGroupItem)groupRow(black)).getText(), ((FriendGroupItem)groupRow(black)).getText().endsWith("/1)"));
        assertEquals("同学(0/0)", ((FriendGroupItem)groupRow("同学")).getText()); // nor is he back in a group
        members.setSelectedIndex(0); // the list keeps the index of the row that went

        new ShowOnlineCommand(screen, "").a(null); // online friends only
        SessionManager.getConnection().addContact("cntaobaobob", 1L, 0, null); // back to 同学 for the other tests
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow("同学")).getText().endsWith("/1)"); n++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        assertEquals("同学(0/1)", ((FriendGroupItem)groupRow("同学")).getText()); // counted, though offline
        assertTrue(((FriendGroupItem)groupRow(black)).getText(), ((FriendGroupItem)groupRow(black)).getText().endsWith("/1)"));
        new ShowOnlineCommand(screen, "").a(null);
        screen.setFocused(groupRow("同学"));
        new UnfoldCommand(screen, "").a(null);
        // With online-only off again, reopening 同学 shows bob first.
        assertEquals("cntaobaobob", ((ContactEntry)((TimedListScreen)below(groupRow("同学"))).getModel().getItemAt(0)).getKey());
    }

    @Test
    public void anAddedOrAcceptingFriendShowsInTheDefaultGroupAtOnce() throws Exception {
        // Localized names of the default and stranger groups, read from the Localizer.
        String mine = ui.theme.Localizer.getInstance().getString("default_group_name", "");
        String strangers = ui.theme.Localizer.getInstance().getString("stranger_group_name", "");
        assertEquals(mine + "(0/0)", ((FriendGroupItem)groupRow(mine)).getText());
        screen.setFocused(groupRow(mine));
        new UnfoldCommand(screen, "").a(null); // opened while empty
        MainScreen.addContact("cntaobaoshop1"); // added at once: no consent needed
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(mine)).getText().endsWith("/1)"); n++) {
            Thread.sleep(100);
        }
        assertEquals(mine + "(0/1)", ((FriendGroupItem)groupRow(mine)).getText());
        // The open, previously empty group now shows a list whose first key is the new friend.
        assertEquals("cntaobaoshop1", ((ContactEntry)((TimedListScreen)below(groupRow(mine))).getModel().getItemAt(0)).getKey());

        // carol (a stranger: her offline message) accepts alice's request: her client's 786 notice
        assertEquals(strangers + "(0/1)", ((FriendGroupItem)groupRow(strangers)).getText());
        // Event 31 with a NamedSize for carol; she must leave the stranger group, and the default
        // group must reach two members.
        SessionManager.getInstance().onMessage(new ProtocolMessage(31, new NamedSize("cntaobaocarol", 0L)));
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(mine)).getText().endsWith("/2)"); n++) {
            Thread.sleep(100);
        }
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(strangers)).getText().endsWith("/0)"); n++) {
            Thread.sleep(100);
        }
        assertEquals(mine + "(0/2)", ((FriendGroupItem)groupRow(mine)).getText());
        assertEquals(strangers + "(0/0)", ((FriendGroupItem)groupRow(strangers)).getText());
    }

    @Test
    public void onlyTheChosenStatusIsChecked() {
        // Picking one status clears the check mark of the other.
        MainScreen.getStatusBusyCommand(screen).a(null);
        assertTrue(MainScreen.getStatusBusyCommand(screen).selected);
        assertFalse(MainScreen.getStatusOnlineCommand(screen).selected);
        MainScreen.getStatusOnlineCommand(screen).a(null);
        assertFalse(MainScreen.getStatusBusyCommand(screen).selected);
        assertTrue(MainScreen.getStatusOnlineCommand(screen).selected);
    }

    @Test
    public void unfoldShowsTheMembersAndOnlineOnlyHidesOfflineOnes() {
        a.b.a.g_2 row = groupRow("同学");
        screen.setFocused(row);
        new UnfoldCommand(screen, "").a(null);
        a.b.a.g_2 list = below(row);
        assertTrue(list instanceof TimedListScreen);
        assertEquals("cntaobaobob", ((ContactEntry)((TimedListScreen)list).getModel().getItemAt(0)).getKey());

        new ShowOnlineCommand(screen, "").a(null); // bob is offline: the open group shows no list now
        assertFalse(below(groupRow("同学")) instanceof TimedListScreen);
        new ShowOnlineCommand(screen, "").a(null);
        assertTrue(below(groupRow("同学")) instanceof TimedListScreen);

        screen.setFocused(groupRow("同学"));
        // Closing the focused group removes its member list row.
        new CloseCommand(screen, "").a(null);
        assertFalse(below(groupRow("同学")) instanceof TimedListScreen);
    }

    @Test
    public void chattingWithABlacklistedFriendIsRefused() {
        TreeView view = MainScreen.getContactView(screen);
        TimedListScreen black = null;
        // Unfolds each group in turn until one lists a blacklisted member first; black stays null
        // if none does.
        for (int n = 0; n < view.getComponentCount() && black == null; n++) {
            a.b.a.g_2 row = view.getComponentAt(n);
            if (row instanceof FriendGroupItem) {
                screen.setFocused(row);
                new UnfoldCommand(screen, "").a(null);
                a.b.a.g_2 list = below(row);
                if (list instanceof TimedListScreen && ((ContactEntry)((TimedListScreen)list).getModel().getItemAt(0)).isBlacklisted()) {
                    black = (TimedListScreen)list;
                }
            }
        }
        assertNotNull("erin's blacklist row", black);
        screen.setFocused(black);
        // Opening the blacklisted contact gives an AlertForm whose first command returns to the
        // main screen.
        MainScreen.openSelected(screen);
        assertTrue(a.b.a.m.d().l() instanceof AlertForm);
        a.b.a.m.d().l().getCommand(0).a(null);
        assertTrue(a.b.a.m.d().l() == screen);
    }

    /** The server's state notice for one friend (1 online, 0 offline), as its reader hands it on. */
    private static void setState(String id, int state) {
        // One LabelFlags entry per call, with 0 as its third value.
        Vector v = new Vector();
        v.addElement(new LabelFlags(id, (byte)state, (byte)0));
        SessionManager.getInstance().onMessage(new ProtocolMessage(24, new ItemListPacket(v)));
    }

    /**
     * Polls a group title for up to 5 s for the given ending, then waits 300 ms more.
     */
    private static void waitForGroup(String name, String end) throws Exception {
        for (int n = 0; n < 50 && !((FriendGroupItem)groupRow(name)).getText().endsWith(end); n++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
    }

    /**
     * Keys of the rows under the group, each followed by a space, e.g. "cntaobaobob cntaobaodave
     * "; empty when the next row is not a TimedListScreen.
     */
    private static String rows(String group) {
        a.b.a.g_2 list = below(groupRow(group));
        String keys = "";
        for (int n = 0; list instanceof TimedListScreen && n < ((TimedListScreen)list).getModel().getSize(); n++) {
            keys += ((ContactEntry)((TimedListScreen)list).getModel().getItemAt(n)).getKey() + " ";
        }
        return keys;
    }

    @Test
    public void onlineOnlyRowsFollowFriendsComingOnlineAndTheMovedFriendsOwnRowLeaves() throws Exception {
        String black = ui.theme.Localizer.getInstance().getString("black_group_name", "");
        // dave is removed and added back with group id 1, the id that also puts bob back into 同学
        // in the blacklist test.
        SessionManager.getConnection().removeContact("cntaobaodave"); // dave joins bob in 同学
        waitForGroup("同事", "/0)");
        SessionManager.getConnection().addContact("cntaobaodave", 1L, 0, null);
        waitForGroup("同学", "/2)");
        new ShowOnlineCommand(screen, "").a(null); // online friends only
        screen.setFocused(groupRow("同学"));
        new UnfoldCommand(screen, "").a(null); // open, with nobody online: no list
        assertEquals("", rows("同学"));

        setState("cntaobaobob", 1); // a friend coming online shows in the open group at once
        waitForGroup("同学", "(1/2)");
        assertEquals("cntaobaobob ", rows("同学"));
        setState("cntaobaodave", 1); // his row comes last, though he sorts first
        waitForGroup("同学", "(2/2)");
        assertEquals("cntaobaobob cntaobaodave ", rows("同学"));

        TimedListScreen members = (TimedListScreen)below(groupRow("同学"));
        // Index 1 is dave, whose row was appended last.
        members.setSelectedIndex(1);
        screen.setFocused(members);
        new app.login.MoveIntoBlackCommand(screen, "").a(null); // dave into the blacklist: his own row leaves
        waitForGroup("同学", "/1)");
        assertEquals("cntaobaobob ", rows("同学"));
        setState("cntaobaobob", 0); // and bob's leaves as he logs out
        waitForGroup("同学", "(0/1)");
        assertEquals("", rows("同学"));

        SessionManager.getConnection().removeContact("cntaobaodave"); // back to 同事, as 移出黑名单 does
        waitForGroup(black, "/1)");
        // Group id 2 returns dave to 同事.
        SessionManager.getConnection().addContact("cntaobaodave", 2L, 0, null);
        waitForGroup("同事", "(0/1)");
        new ShowOnlineCommand(screen, "").a(null);
    }
}
