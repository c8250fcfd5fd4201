/*
 * Runs the login lifecycle against the connection held by SessionManager: beginLogin or relogin
 * reconnects, arms a TimeoutTask and sends the login, then onResponse turns each reply code into a
 * Slot event for the listeners and updates the shared state (loggedIn, status, token, server time
 * offset). The timer field holds at most one pending task; each path cancels the old one before
 * scheduling another, and a code 1 or 200 reply cancels it. beginLogin must set session before a
 * code 1 reply arrives, since that branch reads and saves it.
 */
package app.chat.store;

import app.account.MainScreen;
import app.base.util.MemoryGuard;
import app.data.Slot;
import app.im.client.packet.TextPacket;
import app.im.client.session.ImConnectionImpl;
import app.net.protocol.IntPair;
import app.net.protocol.LoginResult;
import app.net.protocol.ResponseCode;
import app.net.protocol.StatusCode;
import app.net.protocol.StatusReply;
import app.protocol.ProtocolMessage;
import app.storage.Log;
import app.url.UrlEncoder;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class LoginManager extends EventDispatcher {
  private Contact session;
  /**
   * Local clock minus server clock, in seconds; 0 until a successful login result and after reset.
   */
  private long baseTime;
  /**
   * Flags from the login result; bit 0 and bit 1 say whether a group list and a contact list will
   * follow.
   */
  private int flags;

  /** true if a session is actively in use (login complete)
   */
  private boolean loggedIn = false;

  /** User status on the network
   */
  private int status = 0;

  /** The contact's session token
   */
  private String token = "";

  /**
   * Latest login result; getLoginMessage reads it, so it needs a code 1 reply first.
   */
  private LoginResult loginResult;
  private Slot pendingEvent = null;

  private boolean busy = false;

  private int retryCount = 0;

  // Generated device identifier used during login
  public static String deviceId = null;

  // Client id sent to the syscheck page
  private static String ttid = null;

  private Timer timer;

  /**
   * Connects for the first stored contact's display name (null if none) and returns the connection
   * status. A pending timeout is cancelled either way; 0 returns quietly, -1 dispatches 92, -2
   * dispatches 93, any other value 94.
   */
  final int connect ()
  {
    Contact contact = SessionManager.getContactStore().getFirst();
    String accountId = null;

    if (contact != null)
      accountId = contact.getDisplayName();

    int status = SessionManager.getConnection().connect(accountId);
    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    if (status == 0)
      return 0;

    pendingEvent = new Slot();

    if (status == -1)
      pendingEvent.setIndex(92);
    else if (status == -2)
      pendingEvent.setIndex(93);
    else
      pendingEvent.setIndex(94);

    this.dispatch(pendingEvent);
    return status;
  }

  public static String getTtid ()
  {
    if (LoginManager.ttid == null)
      LoginManager.ttid = "TTID_PLACEHOLDER";

    return LoginManager.ttid;
  }

  final synchronized void onResponse (final ProtocolMessage req)
  {
    // Each code has one branch below; codes 2 and 21 and any unlisted code produce no event.
    int action = req.getCode();

    // login result
    if (action == 1) {
      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }

      // The event carries index 1 and the result as its size, so listeners see 0 on success and
      // the failure code otherwise.
      this.loginResult = (LoginResult) req.getPayload();
      Slot evt = new Slot();
      evt.setIndex(1);
      evt.setSize(loginResult.getResult());

      // handle login failure
      if (this.loginResult.getResult() != 0) {
        this.loggedIn = false;
        // Result 2 clears the stored password, which beginLogin passes on as the login key.
        if (this.loginResult.getResult() == 2)
          this.session.setPassword("");

        this.dispatch(evt);
        this.manager.stop();
        return;
      }

      // Generate a 15-digit device identifier once
      if (deviceId == null) {
        long timer = System.currentTimeMillis();
        Random r = new Random();
        r.setSeed(timer);
        long rand = r.nextLong();

        deviceId = Long.toString(rand);
        int length = deviceId.length();
        // A longer string keeps its last 15 characters; a shorter one, for example of 12
        // characters, gets 3 zeros appended.
        if (length > 15)
          deviceId = deviceId.substring(length - 15);
        else if (length < 15) {
          for (int m = 0; m < 15 - length; m++)
            deviceId = new StringBuffer().append(deviceId).append("0")
                .toString();
        }
      }

      String imei = deviceId;
      // The syscheck request is only made for an account of type 0 (cntaobao); its response code
      // is read and ignored, and I/O failure does not stop the login.
      if (this.session.getType() == 0 && imei != null) {
        HttpConnection connection = null;

        // The query repeats the device id for both imei and imsi and adds the alias without its
        // first 8 characters, URL-encoded.
        String s = "http://m.portal.example/syscheck.htm?ttid=" + getTtid();
        s = s + "&imei=";
        s = s + imei;
        s = s + "&imsi=";
        s = s + imei;

        s = s + "&clt_act=wwlogin";

        s = s + "&tbnike=";
        s = s + UrlEncoder.encode(this.loginResult.getAlias().substring(8));
        Log.print("LoginManager", s);
        try {
          connection = (HttpConnection) Connector.open(s);
          connection.setRequestProperty("Accept", "");
          connection.setRequestProperty("Content-Type", "//text plain");
          connection.setRequestProperty("Connection", "close");
          connection.setRequestMethod("GET");
          connection.getResponseCode();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
        finally {
          try {
            if (connection != null)
              connection.close();
          }
          catch (IOException e) {
          }
        }
      }

      // Stores the local-minus-server offset in seconds, so getServerTime returns the server
      // clock. Example: local 1000 s and server 940 s give baseTime 60.
      this.baseTime = System.currentTimeMillis() / 1000
          - this.loginResult.getServerTime();
      this.flags = this.loginResult.getFlags();

      this.loggedIn = true;
      this.status = this.loginResult.getStatus();
      this.token = this.loginResult.getToken();

      if (this.loginResult.getOptions().indexOf("mul=1") != -1)
        this.session.setOnline(true);

      session.setAlias(loginResult.getAlias());
      // With saving enabled the stored password becomes the result's nick value, which beginLogin
      // and relogin later send as the password.
      if (session.isSavePassword())
        session.setPassword(this.loginResult.getNick());
      SessionManager.getContactStore().insertContact(this.session);
      SessionManager.getContactStore().save(true);

      this.dispatch(evt);
      // Expects the sync store to already hold the recent group, for example from seedDefaults;
      // a missing group fails with a NullPointerException here.
      Long groupId = new Long(Group.recentGroupId);
      Hashtable groups = (Hashtable) this.manager.getGroupStore().getData();
      Group starred = (Group) groups.get(groupId);
      // The recent list's entries become the recent group's members, and each entry is linked back
      // to that group.
      Vector starredContacts = this.manager.getRecentList().getRecent();
      starred.setMembers(starredContacts);

      for (int m = 0; m < starredContacts.size(); m++) {
        ContactEntry entry = (ContactEntry) starredContacts.elementAt(m);
        entry.addGroup(starred);
      }

      // When bit 0 is clear no group list reply will come, so the group store's listeners get an
      // empty group event (index 12, size 0) now.
      boolean groupListFollows = (this.flags & 1) == 1;
      if (!groupListFollows) {
        Slot groupsEvent = new Slot();
        groupsEvent.setIndex(12);
        groupsEvent.setSize(0);

        this.manager.getGroupStore().dispatch(groupsEvent);
      }

      boolean contactListFollows = (this.flags & 2) == 2;
      // Likewise for bit 1: pending sync runs first, then the friend store dispatches index 11
      // with size 0. Flags 3 send neither event; flags 0 send both.
      if (!contactListFollows) {
        Slot contactsEvent = new Slot();
        contactsEvent.setIndex(11);
        contactsEvent.setSize(0);
        this.manager.syncPending();
        this.manager.getFriendStore().dispatch(contactsEvent);
      }
    }
    else if (action == 3) {
      // First value is the result, second the new status; the status is stored even when the
      // result is a failure.
      IntPair pair = (IntPair) req.getPayload();
      this.status = pair.getSecond();
      Slot code = new Slot();
      code.setIndex(3);
      int result = pair.getFirst();
      if (result != 0) {
        this.loggedIn = false;
        Slot evt = new Slot();
        evt.setIndex(95);
        this.dispatch(evt);
        return;
      }
      this.loggedIn = true;
      code.setSize(pair.getFirst());
      this.dispatch(code);
    }
    else if ((action == 21) || (action == 2)) {
      // ignore
    }
    else if (action == 25) {
      // A forced disconnect: the connection is closed and dropped, and listeners get index 25 with
      // the reply's text after a fixed prefix.
      this.loggedIn = false;
      SessionManager.getConnection().disconnect();

      // The service is dropped after close, so later calls to SessionManager.getConnection() see
      // a fresh state.
      SessionManager.connection = null;
      TextPacket info = (TextPacket) req.getPayload();
      Slot evt = new Slot();
      evt.setIndex(25);
      evt.setValue("不应显示" + info.getText());

      this.dispatch(evt);
    }
    else if (action == 200) {
      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }
      // With a live login the status code is reported as index 95; otherwise as 94, the same index
      // connect uses for a failed connect.
      if (this.loggedIn) {
        Slot handshake = new Slot();
        StatusCode evt = (StatusCode) req.getPayload();
        handshake.setIndex(95);
        handshake.setSize(evt.getCode());
        this.dispatch(handshake);
        return;
      }

      Slot authorize = new Slot();
      StatusCode evt = (StatusCode) req.getPayload();
      authorize.setIndex(94);
      authorize.setSize(evt.getCode());
      this.dispatch(authorize);
    }
    else if (action == 91) {
      app.im.client.packet.StatusCode reply = (app.im.client.packet.StatusCode) req.getPayload();
      int code = reply.getValue();

      if (code == 0)
        return;

      Slot evt = new Slot();
      evt.setIndex(30);
      evt.setSize(code);
      this.dispatch(evt);
    }
    else if (action == 71) {
      StatusReply reply = (StatusReply) req.getPayload();
      // A non-zero code takes the session offline and sends index 400 with size 1; code 75 below
      // uses size 2.
      if (reply.getCode() != 0) {
        this.session.setOnline(false);
        Slot evt = new Slot();
        evt.setIndex(400);
        evt.setSize(1);
        this.dispatch(evt);
      }
    }
    else if (action == 75) {
      ResponseCode reply = (ResponseCode) req.getPayload();
      if (reply.getCode() != 0) {
        Slot evt = new Slot();
        evt.setIndex(400);
        evt.setSize(2);
        this.dispatch(evt);
      }
    }
  }

  /** Logs in again with the stored session and token
   */
  final synchronized boolean relogin ()
  {
    // A 100-second timeout covers the reconnect; after status 0 it is replaced by a 30-second one
    // for the login reply. A failed reconnect calls reset, which drops the session, so relogin
    // returns false until beginLogin runs again.
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }
    this.timer = new Timer();
    this.timer.schedule(new TimeoutTask(this, this), 100000L);

    this.loggedIn = false;
    int status = this.manager.reconnect();
    if (status == 0) {
      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }
      this.timer = new Timer();
      this.timer.schedule(new TimeoutTask(this, this), 30000L);
      if (this.session != null) {

        return SessionManager.getConnection().loginEncrypted(
            this.session.getDisplayName(), this.session
                .getPassword(), this.status,
            this.session.getStatus(), this.session.getSubStatus(),
            this.token);
      }

      return false;
    }

    reset();
    return false;
  }

  final synchronized boolean beginLogin (final Contact account, final Object data)
  {
    boolean result = false;
    MainScreen mainScreen = null;

    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }

    this.timer = new Timer();
    this.timer.schedule(new TimeoutTask(this, this), 100000L);
    // Counted on every attempt, including the cancelled one with no account.
    this.retryCount++;

    // A null account cancels the attempt: the timeout is dropped, but the screen in data still
    // registers its listeners.
    if (account == null) {
      this.timer.cancel();
      this.timer = null;
      mainScreen = (MainScreen) data;
      mainScreen.registerListeners();

      return false;
    }

    try {
      this.loggedIn = false;

      // A cached contact with the same id is reused and only its flags and password are refreshed.
      this.session = SessionManager.getContactStore().findContact(account.getId());
      if (this.session == null) {
        this.session = new Contact(account);
      }
      else {
        this.session.setFlags(account.getFlags());
        this.session.setPassword(account.getPassword());
      }

      SessionManager.getContactStore().setCurrent(this.session);

      this.manager.start();

      mainScreen = (MainScreen) data;
      mainScreen.registerListeners();

      this.manager.getFriendStore().cleanupStore();

      Slot delegate = new Slot();
      delegate.setIndex(113);
      this.dispatch(delegate);

      // The reconnect runs under the SessionManager lock; a non-zero status resets this manager
      // and ends the attempt with false.
      synchronized (SessionManager.getLock()) {
        int status = this.manager.reconnect();
        if (status != 0) {
          this.reset();
          return false;
        }
      }
      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }
      this.timer = new Timer();

      this.timer.schedule(new TimeoutTask(this, this), 30000L);

      Slot processing = new Slot();
      processing.setIndex(115);
      this.dispatch(processing);

      if (this.session != null) {
        // A 32-character password (a saved token) is flagged to the service as a long key.
        boolean longKey = this.session.getPassword().length() == 32;
        SessionManager.getConnection().login(
            this.session.getId(), this.session.getPassword(),
            longKey, 0, 0, 0, 0);
      }
      result = true;
    }
    catch (Throwable e) {
      System.gc();
      MemoryGuard.recover();
      e.printStackTrace();
      result = false;
    }

    return result;
  }

  final boolean logout ()
  {
    // Marked inactive whether or not a logout is sent; true means the service was asked to log
    // out.
    this.manager.markInactive();

    boolean result = false;
    if (this.loggedIn) {
      ImConnectionImpl service = (ImConnectionImpl) SessionManager.getConnection();
      if (service != null) {

        service.logout();
        result = true;
      }
    }

    this.loggedIn = false;
    return result;
  }

  final long getServerTime ()
  {
    // Example: with baseTime 60, a local clock of 1060 s gives server time 1000 s.
    return System.currentTimeMillis() / 1000 - this.baseTime;
  }

  final String getToken ()
  {
    return this.token;
  }

  final String getLoginMessage ()
  {
    return this.loginResult.getMessage();
  }

  final synchronized void reset ()
  {
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }
    // Listeners are cleared too, so they must be registered again before the next login.
    this.baseTime = 0L;
    this.session = null;
    this.clearListeners();
  }

  static boolean isLoggedIn (final LoginManager instance)
  {
    return instance.loggedIn;
  }

  static Timer clearTimer (final LoginManager instance, final Timer timer)
  {
    // The timer argument is not used; the owner's timer becomes null and null is returned.
    instance.timer = null;
    return null;
  }
}
