/*
 * Shares one logged-in session across tests run in name order: logIn waits for carol's offline
 * message, then the tests open her tab, reply, view her details and close sessions, each relying
 * on the state the one before left. session and page map a partner key to its ContactEntry and its
 * tab.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.chat.store.ContactEntry;
import app.chat.store.Group;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;

/**
 * The chat window after alice's login at the server stand-in, which delivers carol's offline
 * message (stubs/server/accounts.txt) at that login. The tests run in name order on one session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatWindowTest {
    /**
     * Static, so every test method sees the same screen and window.
     */
    private static MainScreen screen;
    private static ChatWindow chat;

    @BeforeClass
    public static void logIn() throws Exception {
        screen = MainScreen.getInstance();
        // A login already done by MainScreenTest in this JVM is reused, not repeated.
        if (MainScreen.getChatWindow(screen) == null) { // one login per JVM: MainScreenTest's, if it ran
            MainScreenTest.logIn();
        }
        chat = MainScreen.getChatWindow(screen);
        // carol's message has been counted once the main screen's icon runs the message frames
        for (int n = 0; n < 100 && screen.notificationIcon.getFrames() != MainScreen.msgIcons; n++) {
            // Waits at most 100 × 100 ms = 10 s; no assertion follows the loop, so a timeout shows
            // up as a failure in the first test.
            Thread.sleep(100);
        }
    }

    private static ContactEntry session(String key) {
        Vector sessions = chat.getSessions();
        for (int n = 0; n < sessions.size(); n++) {
            if (((ContactEntry) sessions.elementAt(n)).getKey().equals(key)) {
                return (ContactEntry) sessions.elementAt(n);
            }
        }
        // No session has that key.
        return null;
    }

    private static a.b.a.i page(ContactEntry friend) {
        // Assumes the tab index equals the session's index in getSessions.
        return (a.b.a.i) chat.getSessionPane().getTabComponentAt(chat.getSessions().indexOf(friend));
    }

    @Test
    public void t1OfflineMessageWaitsUnreadUntilKeyFiveOpensIt() {
        ContactEntry carol = session("cntaobaocarol");
        assertEquals(1, page(carol).getComponentCount());
        // Before opening: one bubble on her page, one unread message, and she is queued as
        // pending.
        assertEquals(1, carol.messages.size());
        assertTrue(screen.pendingQueue.contains(carol));
        assertTrue(MainScreen.getChatRoot(screen).indexOf(null, carol) >= 0);

        MainScreen.navigate(screen);
        assertTrue(a.b.a.m.d().l() == chat);
        int index = chat.getSessionPane().i();
        assertEquals(chat.getSessions().indexOf(carol), index);
        a.b.a.x tabs = chat.getSessionPane().getTabBar();  // the front tab names its partner
        assertEquals(carol.getDisplayName(), ((a.b.a.w) new TabProvider(chat, chat.getSessionPane()).a(tabs, tabs.k().getItemAt(index), index, true)).ap());
        // Opening her tab consumes the unread message and takes her off the pending queue.
        assertEquals(0, carol.messages.size());
        assertFalse(screen.pendingQueue.contains(carol));
    }

    @Test
    public void t2ReplyIsStoredAsOwnAndWraps() {
        ContactEntry carol = session("cntaobaocarol");
        chat.openChat(carol);
        String text = "一条很长的中文消息，用来看它在气泡里是否换行，一直写到超过屏幕的宽度为止，再多写几个字。";
        a.b.a.ap input = (a.b.a.ap) chat.getComponentAt(2);
        // Three long sends make the conversation taller than the screen.
        for (int n = 0; n < 3; n++) { // a conversation longer than the screen
            input.b(text);
            new ChatSendCommand(chat, "").a(null);
        }

        Vector log = SessionManager.getInstance().getLogStore().getMessagesFor("cntaobaocarol");
        MessageInfo sent = (MessageInfo) log.elementAt(0);
        // Element 0 is read as the message just sent; priority 1 is the value the test expects for
        // an own message.
        assertEquals(1, sent.getPriority());
        // The stored text ends with \T followed by the body.
        assertTrue(sent.getText().endsWith("\\T" + text));
        assertEquals("", input.l());
        a.b.a.i page = page(carol);
        a.b.a.g_2 bubble = page.getComponentAt(page.getComponentCount() - 1);
        assertTrue(bubble instanceof MessageTextArea);
        int line = bubble.getStyle().font().a();
        // More than three line heights: the header line plus at least three wrapped lines.
        assertTrue(bubble.getPreferredHeight() > 3 * line); // header line and at least three of text
        a.b.a.w softKey = new a.b.a.w(); // the soft-key bar's height is its font's and 6
        softKey.d("SoftButton");
        // bar is the soft-key height, its font height plus 6, kept free at the bottom.
        int sw = a.b.a.m.d().n(), sh = a.b.a.m.d().o(), bar = softKey.getStyle().font().a() + 6;
        chat.paintScreen(new a.b.a.t(javax.microedition.lcdui.Image.createImage(sw, sh).getGraphics()), sw, sh);
        // After painting into an off-screen image of screen size, the input must end above the bar
        // and the last bubble above the input.
        assertTrue(input.absY() + input.getHeight() <= sh - bar && bubble.absY() + bubble.getHeight() <= input.absY());

        a.b.a.q history = new ChatLogScreen(carol);
        // The history screen shows one component per logged message.
        assertEquals(log.size(), history.getComponentCount());
    }

    /**
     * Runs after t2ReplyIsStoredAsOwnAndWraps, because name order puts uppercase R before
     * lowercase a.
     */
    @Test
    public void t2aDetailsShowThePartnerAndGoBack() {
        chat.openChat(session("cntaobaocarol"));
        new OpenContactCommand(chat, "").a(null);
        a.b.a.q details = a.b.a.m.d().l();
        assertTrue(details instanceof ContactDetailForm);
        assertEquals("carol(" + AddRequestScreen.getTypeName(0) + ")", ((a.b.a.w) details.getComponentAt(1)).ap());
        details.getCommand(0).a(null);
        assertTrue(a.b.a.m.d().l() == chat);
    }

    @Test
    public void t3ClosingOneSessionThenAll() {
        ContactEntry carol = session("cntaobaocarol"), bob = (ContactEntry) MainScreen.friends.get("cntaobaobob");
        chat.openChat(bob);
        TreeView rows = screen.getChatView();
        // Walking from the end keeps the indices of rows still to visit valid if closing removes a
        // row.
        for (int n = rows.getComponentCount() - 1; n >= 0; n--) {
            a.b.a.g_2 row = rows.getComponentAt(n);
            Object partner = ((TreeNode) row.getClientProperty("TREE_OBJECT")).data;
            if (partner == carol || partner == bob) {
                screen.setFocused(row);
                new CloseSessionCommand(screen, "").a(null);
            }
        }
        // carol is gone from the sessions and the chat tree, and the tab count still matches the
        // sessions.
        assertEquals(-1, chat.getSessions().indexOf(carol));
        assertEquals(chat.getSessions().size(), chat.getSessionPane().h());
        assertEquals(-1, MainScreen.getChatRoot(screen).indexOf(null, carol));
        Hashtable groups = (Hashtable) SessionManager.getInstance().getGroupStore().getData();
        assertTrue(((Group) groups.get(new Long(bob.getGroupId()))).getMembers().contains(bob)); // bob stays in 同学
        Group strangers = (Group) groups.get(new Long(Group.strangerGroupId)); // carol leaves 陌生人, its count follows
        TreeView view = MainScreen.getContactView(screen);
        String header = null;
        for (int n = 0; n < view.getComponentCount(); n++) {
            if (((TreeNode) view.getComponentAt(n).getClientProperty("TREE_OBJECT")).data == strangers) {
                header = ((FriendGroupItem) view.getComponentAt(n)).getText();
            }
        }
        // The strangers header must show the label getGroupLabel builds now that carol has left.
        assertEquals(MainScreen.getGroupLabel(screen, strangers), header);
        assertFalse(strangers.getMembers().contains(carol));

        new ClearAllCommand(chat, "").a(null);
        // After clear all, no sessions or tabs remain and the chat root is back to firstChatRow
        // children.
        assertEquals(0, chat.getSessions().size());
        assertEquals(0, chat.getSessionPane().h());
        assertEquals(ChatWindow.firstChatRow, MainScreen.getChatRoot(screen).getChildren(null).size());
        assertTrue(a.b.a.m.d().l() == screen);
    }
}
