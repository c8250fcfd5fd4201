/*
 * Exercises the friend-request, add-friend, system-message and check-code screens against a
 * dynamic proxy that records each ImConnection call as its method name plus argument list, so
 * nothing is sent. Before each test, setUp resets the device and starts a session for alice. It
 * also loads the two localized titles the screens use, clears the recording and installs a fresh
 * proxy. restoreConnection puts the captured connection back once the class is done. Each test
 * drives a screen through its commands and keys, then compares the recorded call strings and the
 * screen state with expected values.
 */
package app.account;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import app.HeadlessDevice;
import app.chat.store.ContactEntry;
import app.chat.store.MessageInfo;
import app.chat.store.SessionAccess;
import app.chat.store.SessionManager;
import app.im.client.packet.ErrorPacket;
import app.im.client.packet.NamePacket;
import app.im.client.session.ImConnection;
import app.protocol.ProtocolMessage;

/** Friend requests, adding a friend, system messages and the login check code, on a recording connection. */
public class FriendsNoticesTest {
    /**
     * Shared by all tests. Each entry is a string such as "addContact[cntaobaoann, 0, 0, null]",
     * made from the method name and Arrays.asList of its arguments. It is emptied in setUp, so
     * indexes start at 0 in every test.
     */
    static final Vector calls = new Vector();
    /**
     * Created once and used only to turn Canvas game actions into device key codes for press.
     */
    static Canvas keys;
    /**
     * The connection in place before the first proxy is installed. It is captured only while null,
     * so later setUp runs never store a proxy here.
     */
    static ImConnection real;

    @Before
    public void setUp() throws Exception {
        HeadlessDevice.init();
        SessionAccess.start("alice");
        if (keys == null) {
            keys = new Canvas() { protected void paint(Graphics g) { } };
        }
        if (AppMain.insets == null) {
            AppMain.loadTheme();
        }
        // Titles for the request and system screens; the tests compare titles built from these
        // values, e.g. "请求消息(1/2)".
        Hashtable bundle = new Hashtable();
        bundle.put("request_msg", "请求消息");
        bundle.put("sys_msg", "系统消息");
        a.b.a.g.g.a().b(bundle);
        calls.removeAllElements();
        if (real == null) {
            real = SessionManager.getConnection();
        }
        // Every interface call is recorded. Primitive return types get true, 0 or 0L so callers
        // that unbox the result don't hit null; object returns are null.
        SessionAccess.setConnection((ImConnection) Proxy.newProxyInstance(ImConnection.class.getClassLoader(),
                new Class[] { ImConnection.class }, (proxy, m, args) -> {
                    // args is null for methods without parameters; the empty array keeps such
                    // entries as "name[]".
                    calls.addElement(m.getName() + Arrays.asList(args == null ? new Object[0] : args));
                    Class r = m.getReturnType();
                    return r == boolean.class ? Boolean.TRUE : r == int.class ? Integer.valueOf(0) : r == long.class ? Long.valueOf(0) : null;
                }));
        MainScreen main = MainScreen.getInstance();
        // Fresh request and system holders per test, so the message counts checked below start
        // from zero.
        main.requestMessages = new ContactEntry(-1L, "cntaobao请求消息");
        main.requestMessages.messages = new Vector();
        main.systemMessages = new ContactEntry(-1L, "cntaobao系统消息");
        main.systemMessages.messages = new Vector();
    }

    @AfterClass
    public static void restoreConnection() {
        SessionAccess.setConnection(real);
    }

    static MessageInfo request(String from, String text) {
        return SessionAccess.message(from, MessageInfo.CODE_REQUEST_TIP, text);
    }

    static void press(a.b.a.q screen, int gameAction) {
        screen.c(keys.getKeyCode(gameAction));
    }

    @Test
    public void requestsAreListedOncePerSenderAndAcceptedWithAddBack() {
        AddRequestScreen s = new AddRequestScreen();
        s.onRequestReceived(request("cntaobaoann", "hi"));
        s.onRequestReceived(request("cntaobaobob", "hello"));
        s.onRequestReceived(request("cntaobaoann", "again & again &lt;3"));
        s.onRequestReceived(SessionAccess.message("cntaobaocat", MessageInfo.CODE_WANTS_TO_ADD, "x"));
        // Four messages arrived, but only two entries remain: ann's second text replaced her first
        // in place at index 0, and cat's message with the other code was not listed.
        assertEquals(2, s.requests.size());
        assertEquals("again & again &lt;3", ((MessageInfo) s.requests.elementAt(0)).getText());
        assertEquals(2, MainScreen.getInstance().requestMessages.messages.size());

        s.b_();
        assertEquals("请求消息(1/2)", s.titleLabel.ap());
        // The shown row at index 2 has "&lt;" turned into "<", while the stored text above keeps
        // it as received.
        assertTrue(((a.b.a.ao) s.contentPanel.getComponentAt(2)).getText().endsWith(":again & again <3"));
        assertEquals(1, MainScreen.getInstance().requestMessages.messages.size());  // the shown one is seen
        press(s, Canvas.RIGHT);
        assertEquals("请求消息(2/2)", s.titleLabel.ap());
        press(s, Canvas.LEFT);

        // Group id 7 stored for ann appears as the third argument of the addBuddy call checked
        // below.
        SessionAccess.putRequestGroupId("cntaobaoann", 7L);
        s.c(-6);                                  // the menu opens: the page's commands are enabled again
        s.getCommand(0).a(null);                  // add_allow
        // Accepting sends addBuddy first and then addContact for the same sender; the page then
        // drops ann and the title becomes 1/1.
        assertEquals("addBuddy[0, cntaobaoann, 7, , null]", calls.elementAt(0));
        assertEquals("addContact[cntaobaoann, 0, 0, null]", calls.elementAt(1));
        assertEquals(1, s.requests.size());
        assertEquals("请求消息(1/1)", s.titleLabel.ap());
    }

    @Test
    public void rejectAndBlacklistSendsTheReasonAndTheBlacklistRequest() {
        AddRequestScreen s = new AddRequestScreen();
        s.onRequestReceived(request("cntaobaobob", "hello"));
        s.b_();
        s.getCommand(3).a(null);                  // reject_black
        // The blacklist request goes out at once, before the reason form is filled in. The reason
        // then travels as the last addBuddy argument, with 1 as the first argument where accepting
        // used 0.
        assertEquals("addToBlacklist[cntaobaobob]", calls.elementAt(0));
        VerifyMessageForm form = (VerifyMessageForm) a.b.a.m.d().l();
        VerifyMessageForm.getInputField(form).a("no thanks");
        form.getCommand(1).a(null);               // send
        assertEquals("addBuddy[1, cntaobaobob, 0, , no thanks]", calls.elementAt(1));
        assertSame(s, a.b.a.m.d().l());
        assertEquals(0, s.requests.size());
        s.getCommand(2).a(null);                  // disabled once the list is empty
        // Still only the blacklist and reject calls: the command on an empty list added none.
        assertEquals(2, calls.size());
    }

    @Test
    public void addFriendSendsTypeAndNameAndRefusesAnEmptyName() {
        new AddFriendCommand(MainScreen.getInstance(), "add").a(null);
        AddFriendForm form = (AddFriendForm) a.b.a.m.d().l();
        AddFriendForm.getAccountTypeChoice(form).d(1);   // the second account type
        // Sending with no user name brings up an AlertForm and records no call.
        form.getCommand(1).a(null);
        assertTrue(a.b.a.m.d().l() instanceof AlertForm);
        assertEquals(0, calls.size());
        AddFriendForm.getUsernameField(form).b("bob");
        form.getCommand(1).a(null);
        // With the second account type chosen, the contact id is "cnalichn" followed by the typed
        // name, and no group id or message is passed.
        assertEquals("addContact[cnalichnbob, 0, 0, null]", calls.elementAt(0));
    }

    @Test
    public void systemMessagesPageAndDeleteStopsTheBlinking() {
        MainScreen main = MainScreen.getInstance();
        main.sysMessageScreen = new SysMessageScreen();
        SessionManager sm = SessionManager.getInstance();
        // With the main screen listening to the log store, messages handled by the SessionManager
        // reach its system holder and set hasSystemMsg.
        sm.getLogStore().addListener(main);
        for (int i = 0; i < 3; i++) {
            // Event 35 with a NamePacket whose text is split by "||"; each of the three notices
            // gets a distinct first field ending in 0, 1 or 2.
            sm.onMessage(new ProtocolMessage(35, new NamePacket("2024010203040" + i + "||T||notice " + i)));
        }
        assertTrue(main.hasSystemMsg);
        assertEquals(3, main.systemMessages.messages.size());
        main.sysMessageScreen.b_();
        assertEquals("系统消息(1/3)", ((PagedScreen) main.sysMessageScreen).titleLabel.ap());
        // Three right presses from page 1 end on 3/3, so paging stops at the last page instead of
        // wrapping to 1/3.
        for (int i = 0; i < 3; i++) {
            press(main.sysMessageScreen, Canvas.RIGHT);
        }
        assertEquals("系统消息(3/3)", ((PagedScreen) main.sysMessageScreen).titleLabel.ap());
        assertEquals(1, main.sysMessageScreen.getCommandCount());  // one back command, however many page turns
        // Deleting clears the holder, the flag and the log store's messages, and showing the
        // screen again gives 0/0.
        new DeleteSysCommand(main, "delete").a(null);
        assertEquals(0, main.systemMessages.messages.size());
        assertFalse(main.hasSystemMsg);
        assertEquals(0, sm.getLogStore().getMessages().size());
        main.sysMessageScreen.b_();
        assertEquals("系统消息(0/0)", ((PagedScreen) main.sysMessageScreen).titleLabel.ap());
    }

    @Test
    public void theAddedYouNoticeSaysWhoAddedThisAccount() {
        // Strings the notice is composed from. The expected text joins the sender name without its
        // prefix, the "taobao" value in brackets and the "add_succ_tip" value.
        Hashtable bundle = new Hashtable();
        String[] texts = { "add", "添加", "linkman", "联系人", "success", "成功", "taobao", "淘宝网", "add_succ_tip", "已将您加为好友" };
        for (int i = 0; i < texts.length; i += 2) {
            bundle.put(texts[i], texts[i + 1]);
        }
        a.b.a.g.g.a().b(bundle);
        MainScreen main = MainScreen.getInstance();
        main.sysMessageScreen = new SysMessageScreen();
        SessionManager sm = SessionManager.getInstance();
        sm.getLogStore().addListener(main);
        sm.onMessage(new ProtocolMessage(33, new ErrorPacket("cntaobaobob")));  // bob added alice (769)
        main.sysMessageScreen.b_();
        // Component 1 of the content panel holds the notice text.
        a.b.a.ao message = (a.b.a.ao) ((PagedScreen) main.sysMessageScreen).contentPanel.getComponentAt(1);
        assertEquals("bob(淘宝网)已将您加为好友", message.getText());
    }

    @Test
    public void checkCodeRefusesAnEmptyCodeSendsOneAndCancelGoesBack() {
        a.b.a.q before = new a.b.a.q("login");
        CheckCodeForm form = CheckCodeForm.getInstance();
        form.setSessionId("cntaobaoalice");
        CheckCodeForm.returnTarget = before;
        // returnTarget is set before the form is shown, so cancel has a screen to return to.
        form.b_();
        form.getCommand(1).a(null);               // ok with no code
        assertTrue(a.b.a.m.d().l() instanceof AlertForm);
        assertEquals(0, calls.size());
        CheckCodeForm.getCodeInput(form).b("ab12");
        form.getCommand(1).a(null);
        // The verify call carries the session id set above, the typed code and 0.
        assertEquals("sendVerify[cntaobaoalice, ab12, 0]", calls.elementAt(0));
        form.getCommand(0).a(null);               // cancel
        assertSame(before, a.b.a.m.d().l());
        // After cancel the form reports that it is no longer in use.
        assertFalse(form.isInUse());
    }
}
