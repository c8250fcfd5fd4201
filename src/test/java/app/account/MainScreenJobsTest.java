/*
 * Tests the main screen's settings menu, account change, login-error texts, network error,
 * optional update and shop parsing on a live session. Before each test, MainScreenTest.logIn logs
 * alice in, or returns at once while her session still shows the main screen. Helpers read
 * localized strings and poll until a given screen is current. Another helper finds a CommandGroup
 * among the screen's commands by name and returns its sub-commands. Several tests end by showing
 * the main screen again or switching back to alice, so the next test finds the same session.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;

import app.chat.store.Contact;
import app.chat.store.MessageStore;
import app.chat.store.SessionManager;
import app.chat.store.UserInfo;
import app.data.Slot;
import app.im.client.AppConfig;
import app.im.client.packet.AdParser;
import app.im.client.packet.ErrorPacket;

/**
 * The main screen's settings, account, login-error, update and history jobs, after a real login of
 * alice at the server stand-in (MainScreenTest.logIn).
 */
public class MainScreenJobsTest {
    private static MainScreen screen;

    @Before
    public void logIn() throws Exception {
        MainScreenTest.logIn();
        screen = MainScreen.getInstance();
    }

    private static String text(String key) {
        return ui.theme.Localizer.getInstance().getString(key, "");
    }

    private static a.b.a.q current() {
        return a.b.a.m.d().l();
    }

    private static void waitFor(a.b.a.q form) throws InterruptedException {
        // Polls every 100 ms, at most 300 times (about 30 s), then asserts.
        for (int n = 0; n < 300 && current() != form; n++) {
            Thread.sleep(100);
        }
        assertTrue(current() == form);
    }

    /**
     * Returns null when no command has this name; the cast assumes the match is a CommandGroup.
     */
    private static a.b.a.f_2[] menu(String name) {
        for (int n = 0; n < screen.getCommandCount(); n++) {
            if (name.equals(screen.getCommand(n).getCommandName())) {
                return ((CommandGroup) screen.getCommand(n)).getSubCommands();
            }
        }
        return null;
    }

    @Test
    public void soundAndVibrationSwitchAndSuspendIsOffered() {
        a.b.a.f_2[] settings = menu(text("setting"));
        // Sub-command names switch between the turn_on and close prefixes as each setting toggles;
        // sound starts muted and vibration on.
        assertEquals(text("turn_on") + text("tip_audio"), settings[0].getCommandName()); // muted at first
        settings[0].a(null);
        assertFalse(MainScreen.isSoundMuted(screen));
        assertEquals(text("close") + text("tip_audio"), settings[0].getCommandName());
        settings[1].a(null);
        assertFalse(MainScreen.isVibrateOn(screen));
        assertEquals(text("turn_on") + text("vibrate"), settings[1].getCommandName());
        // Toggling both again restores the starting state for later tests.
        settings[0].a(null);
        settings[1].a(null);
        assertTrue(MainScreen.isSoundMuted(screen) && MainScreen.isVibrateOn(screen));
        assertTrue(settings[3] instanceof SuspendCommand); // Preferences allow suspending
    }

    /** The number of messages in the friend's chat history as the store keeps it (read afresh). */
    private static int log(String friend) {
        java.util.Vector messages = new MessageStore().getMessagesFor(friend);
        // A missing log counts as zero messages.
        return messages == null ? 0 : messages.size();
    }

    @Test
    public void clearingTheHistoryEmptiesAFriendsLog() throws Exception {
        SessionManager.sendChatMessage("cntaobaobob", "to be cleared");
        // Flushed before counting, so the sent message is in the store that log reads.
        SessionManager.getInstance().flush();
        assertTrue(log("cntaobaobob") > 0);
        // The third settings entry clears the history.
        menu(text("setting"))[2].a(null);
        assertEquals(0, log("cntaobaobob"));
    }

    @Test
    public void changeAccountLeadsToTheLoginFormWhereAnotherAccountLogsIn() throws Exception {
        new ChangeAccountCommand(screen, "").a(null);
        assertTrue(current() == LoginForm.getInstance());
        Contact bob = new Contact(0, "bob");
        bob.setPassword("bob123");
        LoginForm.setAccount(LoginForm.getInstance(), bob);
        LoginForm.getInstance().startLogin();
        // Waits for the main screen that bob's login builds; his friend group is then recognised
        // by its title prefix.
        waitFor(screen);
        TreeView view = MainScreen.getContactView(screen);
        boolean bobsGroup = false;
        for (int n = 0; n < view.getComponentCount(); n++) {
            bobsGroup |= view.getComponentAt(n) instanceof FriendGroupItem
                && ((FriendGroupItem)view.getComponentAt(n)).getText().startsWith("朋友(");
        }
        assertTrue(bobsGroup);
        new ChangeAccountCommand(screen, "").a(null); // alice again for the other tests
    }

    @Test
    public void aLoginCancelledWhileTheScreenIsBuiltKeepsTheLoginForm() throws Exception {
        new ChangeAccountCommand(screen, "").a(null);
        final LoginForm form = LoginForm.getInstance();
        // Port 0 socket whose address becomes the icon URL in shopsData. Its accept holds the
        // helper thread until the screen build fetches the icon, and the cancel is fired at that
        // moment.
        final ServerSocket icons = new ServerSocket(0);
        // the shop's icon is fetched while the screen is built: the cancel comes then
        MainScreen.shopsData = "{\"data\":[{\"title\":\"s\",\"pic_url\":\"http://127.0.0.1:"
            + icons.getLocalPort() + "/icon\"}]}";
        Thread user = new Thread() {
            public void run() {
                try {
                    Socket fetch = icons.accept();
                    new CancelLoginCommand(form, "").execute(null);
                    // The fetch socket is closed only after the cancel, so the icon request is
                    // still open when the cancel runs.
                    fetch.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        user.start();
        Contact bob = new Contact(0, "bob");
        bob.setPassword("bob123");
        LoginForm.setAccount(form, bob);
        screen.setReturnScreen(form);
        form.startLogin();
        // Bounded wait, so a fetch that never comes cannot hang the test.
        user.join(30000);
        icons.close();
        // Polls up to 10 s until the group store is gone, then waits one more second before
        // checking that the login form is still shown.
        for (int n = 0; n < 100 && SessionManager.getInstance().getGroupStore() != null; n++) {
            Thread.sleep(100); // the cancel's logout waits for the build
        }
        Thread.sleep(1000);
        assertTrue(current() == form);
    }

    @Test
    public void eachLoginResultShowsItsText() {
        // Codes and keys pair by index, e.g. Slot(1, 7) must show the login_forbid text.
        int[] codes = {1, 2, 3, 4, 6, 7, 14, 15, 99};
        String[] keys = {"login_invalid_name", "login_invalid_password", "login_in_blacklist", "login_limit",
            "login_other_service", "login_forbid", "login_noactive", "login_need_tel", "login_other"};
        for (int n = 0; n < codes.length; n++) {
            screen.visit(new Slot(1, codes[n], null));
            assertEquals(text(keys[n]), ((a.b.a.ao)current().getComponentAt(0)).getText());
        }
        // Server text inside <p>…</p> replaces the code's text with the paragraph content; without
        // the paragraph, the code's own text is used.
        screen.visit(new Slot(1, 3, new ErrorPacket("<p>from the server</p>")));
        assertEquals("from the server", ((a.b.a.ao)current().getComponentAt(0)).getText());
        screen.visit(new Slot(1, 3, new ErrorPacket("from the server, no paragraph")));
        assertEquals(text("login_in_blacklist"), ((a.b.a.ao)current().getComponentAt(0)).getText());
        screen.show(); // (the session still runs: no login form, whose login would log out first)
    }

    @Test
    public void aNetworkErrorLeadsToTheLoginForm() {
        screen.visit(new Slot(94, 0, null));
        assertEquals(text("network_exp"), ((a.b.a.ao)current().getComponentAt(0)).getText());
        current().getCommand(0).a(null);
        assertTrue(current() == LoginForm.getInstance());
        screen.show(); // the test's session still runs
    }

    @Test
    public void anOptionalUpdateIsOfferedWhenTheScreenShowsAndCancelKeepsIt() throws Exception {
        AppConfig.UPDATE_URL = "http://127.0.0.1:1/wc_update.htm"; // the check fails at once
        // The optional update (event 30 with 1) is offered only once show runs; the loop waits up
        // to 10 s for the AlertForm.
        screen.visit(new Slot(30, 1, null));
        screen.show();
        for (int n = 0; n < 100 && !(current() instanceof AlertForm); n++) {
            Thread.sleep(100);
        }
        assertEquals(text("update_if"), ((a.b.a.ao)current().getComponentAt(0)).getText());
        assertEquals(text("update"), current().getCommand(1).getCommandName());
        // Cancel, the first command, returns to the main screen.
        current().getCommand(0).a(null);
        assertTrue(current() == screen);
    }

    @Test
    public void aShopListWithAnUntitledItemAndAShopOfOnlyATitleIsRead() {
        // The item without a title is dropped, and the item with only a title is kept with a null
        // picUrl.
        UserInfo[] shops = AdParser.parseAdItems("{\"data\":[{\"pic_url\":\"p\"},{\"title\":\"shop\"}]}");
        assertEquals(1, shops.length);
        assertEquals("shop", shops[0].title);
        assertNull(shops[0].picUrl); // no icon to fetch
    }
}
