/*
 * Runs whole login flows through SessionManager and ImConnectionImpl against a server started
 * in-process on loopback ports. Class setup starts the server thread on two free ports and points
 * the HTTP proxy properties at one port and the cached server list at the other. Each test clears
 * RMS, logs in and polls a StoreFixture listener for the event slot it needs. After each test, a
 * logout and a pause let the old connection's reader finish before the next login. The last test
 * drives ImConnectionImpl directly and reads its private fields by reflection.
 */
package app.chat.store;

import static org.junit.Assert.*;

import app.HeadlessDevice;
import app.account.MainScreen;
import app.client.ClientCallback;
import app.client.ParamMap;
import app.data.Slot;
import app.im.client.session.ImConnectionImpl;
import app.net.packet.LoginStamp;
import app.protocol.ProtocolMessage;
import app.protocol.message.BaseRequest;
import app.protocol.message.Fields;
import app.storage.SyncQueue;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Logs in through ImConnectionImpl against the server stand-in (stubs/server) on loopback. */
public class LoginTest {

    /**
     * Runs once for the whole class, so the server and the static server list are shared by every
     * test. A test that changes the list must restore it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        HeadlessDevice.init();
        // The first port is passed to the server and the cached list as its TCP address. The
        // second is its HTTP port and is also set as the proxy port.
        final int tcp = freePort();
        final int http = freePort();
        Thread t = new Thread() {
            public void run() {
                try {
                    stubs.server.ImServer.main(new String[] { "" + tcp, "" + http, "stubs/server/accounts.txt" });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A daemon thread lets the JVM exit after the tests even though the server loop never
        // returns.
        t.setDaemon(true);
        t.start();
        // A fixed wait gives the server time to bind before the first login, since nothing signals
        // that it is ready.
        Thread.sleep(500);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http);
        // Replacing the static list makes the client connect only to the loopback TCP port.
        ImConnectionImpl.cachedServers = new Vector();
        ImConnectionImpl.cachedServers.addElement("127.0.0.1:" + tcp);
    }

    @After
    public void logout() throws Exception {
        SessionManager.getInstance().logout();
        Thread.sleep(2000);  // the old connection's reader still reports its closed socket (event 200)
    }

    private static int freePort() throws Exception {
        // Binding port 0 lets the system choose a free port. Closing the socket releases the port
        // for the server to use.
        ServerSocket s = new ServerSocket(0);
        int p = s.getLocalPort();
        s.close();
        return p;
    }

    /** Logs in with the stores' listener registered before any server event is handled. */
    private StoreFixture login(String user, String password) throws Exception {
        return login(user, password, false, false);
    }

    private StoreFixture login(String user, String password, boolean savePassword, boolean hidden)
            throws Exception {
        // Clearing RMS at every login means that later ContactStore reads see only what this login
        // saved.
        HeadlessDevice.clearRms();
        Hashtable bundle = new Hashtable();
        bundle.put("taobao_user_first_chatmsg_tip", "tip [{url}]");
        a.b.a.g.g.a().b(bundle);
        Contact account = new Contact(0, user);
        account.setPassword(password);
        account.setSavePassword(savePassword);
        account.setHiddenLogin(hidden);
        StoreFixture f = new StoreFixture();
        SessionManager sm = SessionManager.getInstance();
        synchronized (sm) {  // onMessage waits until the listener is in place
            assertTrue(sm.login(account, MainScreen.getInstance()));
            SessionManager.getLoginManager().addListener(f);
            // Listeners are added to the group, friend and blacklist stores only when
            // getGroupStore returns a store.
            if (sm.getGroupStore() != null) {
                sm.getGroupStore().addListener(f);
                sm.getFriendStore().addListener(f);
                sm.getBlacklistStore().addListener(f);
            }
        }
        return f;
    }

    private static Slot waitFor(StoreFixture f, int index) throws InterruptedException {
        // Polls up to 100 times with 100 ms between polls, about 10 seconds in all. It returns
        // null on timeout so the caller's assertNotNull names what never arrived.
        for (int i = 0; i < 100 && f.last(index) == null; i++) {
            Thread.sleep(100);
        }
        return f.last(index);
    }

    @Test
    public void logInBringsGroupsAndContacts() throws Exception {
        StoreFixture f = login("alice", "alice123");
        Slot result = waitFor(f, 1);
        assertNotNull("login result", result);
        // A size of 0 marks a successful login. The wrong-password test expects 2 in the same
        // slot.
        assertEquals(0, result.getSize());
        assertNotNull("groups", waitFor(f, 12));
        assertNotNull("contacts", waitFor(f, 11));
        SessionManager sm = SessionManager.getInstance();
        Hashtable groups = (Hashtable) sm.getGroupStore().getData();
        // Groups are keyed by Long ids, and id 1 holds the name the server sent.
        assertEquals("同学", ((Group) groups.get(new Long(1L))).getName());
        Hashtable friends = (Hashtable) sm.getFriendStore().getData();
        ContactEntry bob = (ContactEntry) friends.get("cntaobaobob");
        assertNotNull(bob);
        assertEquals(1L, bob.getGroupId());
        // Dave's entry in the friend table is also a member of group 2.
        assertTrue(((Group) groups.get(new Long(2L))).getMembers().contains(friends.get("cntaobaodave")));
        // A successful login saves the account, so it is first in the contact store.
        assertEquals("cntaobaoalice", SessionManager.getContactStore().getFirst().getId());
    }

    @Test
    public void aWrongPasswordPostsTheServersCode() throws Exception {
        StoreFixture f = login("alice", "wrong");
        Slot result = waitFor(f, 1);
        assertNotNull("login result", result);
        assertEquals(2, result.getSize());
    }

    @Test
    public void theLoginFormsChoicesAreSavedWithTheAccount() throws Exception {
        SessionManager sm = SessionManager.getInstance();
        // Logs in with both form flags set, and a fresh ContactStore then reads both back as true.
        assertEquals(0, waitFor(login("bob", "bob123", true, true), 1).getSize());
        Contact saved = new ContactStore().getFirst();
        assertEquals("cntaobaobob", saved.getId());
        assertTrue(saved.isSavePassword());
        assertTrue(saved.isHiddenLogin());
        // Logs out directly so the second login starts from a closed session. The @After method
        // logs out once more afterwards.
        logout();
        // the same account again, now without them
        assertEquals(0, waitFor(login("bob", "bob123", false, false), 1).getSize());
        saved = new ContactStore().getFirst();
        assertFalse(saved.isSavePassword());
        assertFalse(saved.isHiddenLogin());
    }

    @Test
    public void theSavedAccountLogsInWithItsTokenAfterARestart() throws Exception {
        assertEquals(0, waitFor(login("alice", "alice123", true, false), 1).getSize());
        logout();
        // Built after logout, so this reads only what the session saved to RMS.
        Vector list = new ContactStore().groupByType(0);  // what the login form lists at the next start
        assertEquals(1, list.size());
        Contact saved = (Contact) list.elementAt(0);
        assertEquals("cntaobaoalice", saved.getId());
        assertEquals(32, saved.getPassword().length());  // the server's token, saved as the password
        // The saved token works as a password for a new login, even though login() clears RMS
        // first.
        assertEquals(0, waitFor(login("alice", saved.getPassword(), true, false), 1).getSize());
    }

    @Test
    public void anUnreachableServerFailsTheConnect() throws Exception {
        // Keeps the shared list and restores it in finally so that later tests still reach the
        // server.
        Vector servers = ImConnectionImpl.cachedServers;
        ImConnectionImpl.cachedServers = new Vector();
        ImConnectionImpl.cachedServers.addElement("127.0.0.1:" + freePort());  // nothing listens
        try {
            // With nothing listening on the port, reconnect returns -1.
            assertEquals(-1, SessionManager.getInstance().reconnect());  // 网络连接失败, not a session
        } finally {
            ImConnectionImpl.cachedServers = servers;
        }
    }

    @Test
    public void theConnectionSendsWhatItIsGivenAndTellsItsListenerItStopped() throws Exception {
        // Used without SessionManager. The callback only records that a shutdown was reported.
        ImConnectionImpl c = new ImConnectionImpl();
        final boolean[] shutDown = { false };
        c.setCallback(new ClientCallback() {
            public void onMessage(ProtocolMessage msg) {
            }

            public void onShutdown() {
                shutDown[0] = true;
            }
        });
        // The four trailing ints become the login stamp stored in sessionParams.
        assertTrue(c.login("alice", "alice123", false, 1, 2, 3, 4));
        ParamMap params = (ParamMap) field(c, "sessionParams");
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, ((LoginStamp) params.get("loginStamp")).getStamp());
        // outQueue holds requests waiting to be sent. The first one taken out is the login
        // request.
        SyncQueue out = (SyncQueue) field(c, "outQueue");
        out.dequeue();  // the login
        assertTrue(c.resetLoginStamp(7, new int[] { 0, 0, 0, 0 }, "x"));
        // The next queued request is the one resetLoginStamp built. The first int read from its
        // unpacked fields is the 7 passed in.
        Fields sync = new Fields(((BaseRequest) out.dequeue()).toBytes(), 3);
        sync.unpack();
        assertEquals(7, sync.readInt());
        // The flag is checked straight after disconnect with no wait, so onShutdown must be called
        // during disconnect.
        c.disconnect();
        assertTrue(shutDown[0]);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the named field must be
        // declared there and not inherited.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
