/*
 * Checks that LoginCommand refuses an empty password and an empty or blank name with the matching
 * localized text. It also checks that cancelling from the loading or check-code screen returns to
 * the login form. A loopback ServerSocket on a free port is made the only cached server address.
 * assertNoConnection waits for a client up to the one-second socket timeout and fails if one
 * arrives. The midlet is started once for the class, and the socket is closed after all tests.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.HeadlessDevice;
import app.chat.store.Contact;
import app.im.client.session.ImConnectionImpl;
import app.ui.style.Resources;

/**
 * LoginCommand's checks (an empty or emptied name or password is refused with its message) and the
 * cancel of a login, on the loading or the check-code screen: in all cases no connection is made.
 */
public class LoginCheckTest {
    private static ServerSocket server;

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessDevice.init();
        HeadlessDevice.clearRms();
        // Port 0 picks a free port; backlog 1, bound to loopback only.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Bounds each assertNoConnection wait to one second.
        server.setSoTimeout(1000);
        // Replacing the cached list points any login attempt at this socket.
        ImConnectionImpl.cachedServers = new Vector();
        ImConnectionImpl.cachedServers.addElement("127.0.0.1:" + server.getLocalPort());
        AccountChoiceTest.startMidlet();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        server.close();
    }

    /**
     * Sets the account and password, runs the command, and returns the text of the first component
     * of the AlertForm that must follow.
     */
    private static String tryLogin(String name, String password) {
        LoginForm form = LoginForm.getInstance();
        LoginForm.setAccount(form, new Contact(0, name));
        LoginForm.getPasswordField(form).setText(password);
        new LoginCommand(form, "login").execute(null);
        a.b.a.q current = a.b.a.m.d().l();
        assertTrue(current instanceof AlertForm);
        return ((a.b.a.ao) current.getComponentAt(0)).getText();
    }

    private static void assertNoConnection() throws Exception {
        try {
            // A SocketTimeoutException from accept means nobody connected within the second; any
            // accepted socket fails the test.
            server.accept().close();
            fail("the client connected");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyPacket() throws Exception {
        String text = tryLogin("alice", "");
        assertEquals(Resources.getInstance().getString("password_empty", ""), text);
        // Guards against both sides being empty because the key is missing.
        assertTrue(text.length() > 0);
        assertNoConnection();
    }

    @Test
    public void cancelledLoginGoesBackToTheFormWithoutConnecting() throws Exception {
        LoginForm form = LoginForm.getInstance();
        LoginForm.setAccount(form, new Contact(0, "alice"));
        LoginForm.getPasswordField(form).setText("alice123");
        new LoginCommand(form, "login").execute(null);
        assertTrue(a.b.a.m.d().l() instanceof LoadingForm);
        new CancelLoginCommand(form, "cancel").execute(null);
        assertSame(form, a.b.a.m.d().l());
        assertTrue(form.isCancelled());
        assertNoConnection();
    }

    @Test
    public void cancelOnTheCheckCodeScreenEndsTheLoginToo() throws Exception {
        LoginForm form = LoginForm.getInstance();
        CheckCodeForm check = CheckCodeForm.getInstance();
        LoginForm.setAccount(form, new Contact(0, "dave"));
        LoginForm.getPasswordField(form).setText("dave123");
        new LoginCommand(form, "login").execute(null);
        CheckCodeForm.returnTarget = a.b.a.m.d().l(); // the loading screen, as event 125 sets it
        check.b_();
        // Cancelling on the check screen ends the whole login: the login form comes back, flagged
        // as cancelled.
        new CancelCheckCommand(check, "cancel").a(null);
        assertSame(form, a.b.a.m.d().l());
        assertTrue(form.isCancelled());
        assertNoConnection();
    }

    @Test
    public void anEmptiedNameIsRefused() throws Exception {
        LoginForm form = LoginForm.getInstance();
        UsernameChoice names = (UsernameChoice) LoginForm.getUsernameField(form);
        // Typing and then clearing the name leaves the account name empty, which the command
        // refuses, though the list keeps alice as its first row.
        names.nameTyped("alice");
        names.nameTyped("");
        LoginForm.getPasswordField(form).setText("alice123");
        new LoginCommand(form, "login").execute(null);
        a.b.a.q current = a.b.a.m.d().l();
        assertTrue(current instanceof AlertForm);
        assertEquals(Resources.getInstance().getString("name_empty", ""), ((a.b.a.ao) current.getComponentAt(0)).getText());
        assertNoConnection();
        // the typed name stays the list's first row, and picking it makes it current again
        names.setSelectedIndex(0);
        // Choosing row 0 through the listener sets the account back to alice.
        new UsernameSelectListener(form).a(null);
        assertEquals("alice", LoginForm.getAccount(form).getName());
    }

    @Test
    public void blankNameIsRefused() throws Exception {
        // Two spaces count as an empty name, so the name_empty text is expected.
        assertEquals(Resources.getInstance().getString("name_empty", ""), tryLogin("  ", "secret"));
        assertNoConnection();
    }
}
