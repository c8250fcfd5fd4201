/*
 * Starts the MIDlet headless once for the class, then drives the singleton LoginForm: a name typed
 * for one account type must survive a switch of type, and the hidden-login box must toggle the
 * account's flag.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.HeadlessDevice;
import app.im.client.AppConfig;
import app.ui.CheckBox;

/** The login form's account fields: a typed name per account type, and the option boxes. */
public class AccountChoiceTest {

    /** The start-up as MIAMIDlet does it, without the network: the MIDlet, images, strings and theme. */
    static void startMidlet() throws Exception {
        HeadlessDevice.init();
        // A loopback address, so start-up makes no outside request.
        AppConfig.SAFE_DOMAIN_URL = "http://127.0.0.1:1/safedomain";
        AppMain.setMidlet(new javax.microedition.midlet.MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        new StartupScreen();
    }

    @BeforeClass
    public static void setUp() throws Exception {
        startMidlet();
    }

    @Test
    public void typedNameIsKeptPerAccountType() {
        LoginForm form = LoginForm.getInstance();
        a.b.a.x types = LoginForm.getAccountTypeChoice(form);
        types.setSelectedIndex(0);
        ((UsernameChoice) LoginForm.getUsernameField(form)).nameTyped("Bob");
        // The typed name is kept lower-cased, as the assertions on "bob" show.
        assertEquals("bob", LoginForm.getAccount(form).getName());
        assertEquals("bob", LoginForm.listAccountNames(form).firstElement());

        types.setSelectedIndex(1);
        assertEquals(1, LoginForm.getAccount(form).getType());
        // Another type starts with an empty name; switching back then brings bob back and selects
        // entry 0.
        assertEquals("", LoginForm.getAccount(form).getName());

        types.setSelectedIndex(0);
        assertEquals("bob", LoginForm.getAccount(form).getName());
        assertEquals(0, LoginForm.getUsernameField(form).getSelectedIndex());
    }

    @Test
    public void optionBoxesGoIntoTheAccount() {
        LoginForm form = LoginForm.getInstance();
        CheckBox hidden = LoginForm.getHiddenLoginBox(form);
        boolean before = LoginForm.getAccount(form).isHiddenLogin();
        // Each release flips the flag, so two releases return it to where it started and the test
        // does not depend on the initial value or on test order.
        hidden.pointerReleased(0, 0);
        assertEquals(!before, LoginForm.getAccount(form).isHiddenLogin());
        hidden.pointerReleased(0, 0);
        assertEquals(before, LoginForm.getAccount(form).isHiddenLogin());
    }
}
