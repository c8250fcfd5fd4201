/*
 * Feeds Slot events straight to the main screen's visit method. It then checks which AlertForm
 * appears and compares its command names with localized strings. setUp builds a StartupScreen once
 * so images, strings and theme are loaded. It also points the safe-domain URL at port 1 on
 * loopback.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.HeadlessDevice;
import app.data.Slot;
import app.im.client.AppConfig;

/** The dialogs the main screen raises for login errors, server events and a full store. */
public class MainScreenAlertTest {
    private static MainScreen screen;

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessDevice.init();
        AppConfig.SAFE_DOMAIN_URL = "http://127.0.0.1:1/safedomain";
        new StartupScreen(); // images, strings and theme, as at start-up
        screen = MainScreen.getInstance();
    }

    /**
     * Returns the command names of the AlertForm shown after the event, in command order.
     */
    private static String[] commandsOfAlertAfter(Slot event) {
        screen.visit(event);
        a.b.a.q alert = a.b.a.m.d().l();
        assertTrue(alert instanceof AlertForm);
        String[] names = new String[alert.getCommandCount()];
        for (int n = 0; n < names.length; n++) {
            names[n] = alert.getCommand(n).getCommandName();
        }
        return names;
    }

    private static String text(String key) {
        return ui.theme.Localizer.getInstance().getString(key, "");
    }

    @Test
    public void loginTimeoutOffersRetryAndInactiveAccountOffersVerify() {
        // Slot(1, 256) and Slot(1, 14) both give alerts whose second command differs: retry for
        // the first, verify for the second.
        String[] timeout = commandsOfAlertAfter(new Slot(1, 256, null));
        assertEquals(text("back"), timeout[0]);
        assertEquals(text("retry"), timeout[1]);
        String[] inactive = commandsOfAlertAfter(new Slot(1, 14, null));
        assertEquals(text("verify"), inactive[1]);
        a.b.a.m.d().l().getCommand(0).a(null); // back
        assertTrue(a.b.a.m.d().l() == LoginForm.getInstance());
    }

    @Test
    public void storageFullAndForcedUpdateAsk() {
        // Event 400 and event 30 with value 2 both put cancel first and their action second.
        String[] full = commandsOfAlertAfter(new Slot(400, 0, null));
        assertEquals(text("cancel"), full[0]);
        assertEquals(text("clear"), full[1]);
        String[] update = commandsOfAlertAfter(new Slot(30, 2, null));
        assertEquals(text("cancel"), update[0]);
        assertEquals(text("update"), update[1]);
    }

    @Test
    public void forcedDisconnectSilencesLaterNetworkErrorsAndLeadsToTheLoginForm() {
        commandsOfAlertAfter(new Slot(25, 0, null));
        a.b.a.q disconnect = a.b.a.m.d().l();
        // Event 92 arriving after event 25 leaves the disconnect alert in place instead of raising
        // another.
        screen.visit(new Slot(92, 0, null));
        assertTrue(a.b.a.m.d().l() == disconnect);
        // The first command of the disconnect alert leads to the LoginForm.
        disconnect.getCommand(0).a(null);
        assertTrue(a.b.a.m.d().l() == LoginForm.getInstance());
    }
}
