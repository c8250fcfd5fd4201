/*
 * Holds one chat session's state. The connection, login manager and contact store are static and
 * shared. Per-session stores hold groups, friends, message logs, recent contacts, blacklist and
 * keywords. start creates or clears the stores and sets running; stop clears and drops them,
 * disconnects, and builds a fresh connection; login nulls the stores before handing off to the
 * login manager. As the connection's callback, onMessage routes each event code to one component's
 * onResponse, but only while both running and active are set. Most operations catch Throwable, run
 * garbage collection and MemoryGuard.recover, and return false instead of throwing.
 */
package app.chat.store;

import app.base.util.MemoryGuard;
import app.client.ClientCallback;
import app.data.Slot;
import app.protocol.ProtocolMessage;
import app.net.protocol.StatusCode;
import app.im.client.session.ImConnection;
import app.im.client.session.ImConnectionImpl;
import app.url.Md5Digest;
import app.url.UrlEncoder;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public final class SessionManager implements ClientCallback {
    /**
     * Static monitor used by reconnect and exposed through getLock. It is separate from the
     * instance monitor taken by the synchronized methods, so holding one does not block the other.
     */
    private static Object lock = new Object();
    private SyncStore groupStore;
    private ChatStore friendStore;
    private MessageStore logStore;
    private RecentList recentList;
    private ContactSyncTask blacklistStore;
    private KeywordStore keywordStore;
    /**
     * Replaced in several places: stop, a failed reconnect, and a type 200 event. A reference held
     * across those calls can point to a disconnected connection, so read it through getConnection
     * each time.
     */
    static ImConnection connection;
    private static ContactStore contactStore;
    private static LoginManager loginManager;
    private static SessionManager instance;
    /**
     * Set only by start and stop (false in the static block); onMessage discards every event while
     * it is false.
     */
    private static boolean running;
    /**
     * Cleared by logout and markInactive, set by start, login and relogin; onMessage also discards
     * events while it is false.
     */
    private static boolean active = true;
    /**
     * Maps a sender string to a Long group id; allowRequest refuses any sender with no entry here.
     */
    Hashtable requestGroupIds;

    static {
        // instance must be built before setCallback(instance). If any constructor throws, the
        // fields after it stay null and only the memory-recovery path runs.
        try {
            instance = new SessionManager();
            loginManager = new LoginManager();
            contactStore = new ContactStore();
            connection = new ImConnectionImpl();
            connection.setCallback(instance);
            running = false;
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
        }
    }
    
    SessionManager() {
        this.requestGroupIds = new Hashtable();
    }
    
    static Object getLock() {
        return lock;
    }
    
    public static SessionManager getInstance() {
        return SessionManager.instance;
    }
    
    /**
     * releaseAll runs first, then each store is either created or reset in place. running becomes
     * true only after every store exists, so an exception midway leaves running at its previous
     * value.
     */
    final void start() {
        try {
            this.releaseAll();
            if (SessionManager.connection == null) {
                SessionManager.connection = new ImConnectionImpl();
                SessionManager.connection.setCallback(SessionManager.instance);
            }
            SessionManager.active = true;
            if (this.groupStore == null) {
                this.groupStore = new SyncStore();
            }
            else {
                this.groupStore.clear();
            }
            if (this.friendStore == null) {
                this.friendStore = new ChatStore();
            }
            else {
                this.friendStore.clearAll();
            }
            if (this.logStore == null) {
                this.logStore = new MessageStore();
            }
            else {
                this.logStore.reset();
            }
            if (this.recentList == null) {
                this.recentList = new RecentList();
            }
            else {
                this.recentList.clear();
            }
            if (this.blacklistStore == null) {
                this.blacklistStore = new ContactSyncTask();
            }
            else {
                this.blacklistStore.clear();
            }
            if (this.keywordStore == null) {
                this.keywordStore = new KeywordStore();
            }
            else {
                this.keywordStore.clear();
            }
            SessionManager.running = true;
            System.gc();
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the login manager and five of the stores; the keyword store and the connection are
     * not touched here.
     */
    private synchronized void releaseAll() {
        if (SessionManager.loginManager != null) {
            SessionManager.loginManager.clear();
        }
        if (this.groupStore != null) {
            this.groupStore.clear();
        }
        if (this.friendStore != null) {
            this.friendStore.clear();
        }
        if (this.logStore != null) {
            this.logStore.clear();
        }
        if (this.recentList != null) {
            this.recentList.clear();
        }
        if (this.blacklistStore != null) {
            this.blacklistStore.clear();
        }
    }
    
    /**
     * Order: reload the contact store, reset login, clear and null each store, then disconnect. A
     * new callback-bound connection is created at the end, so getConnection is non-null after
     * stop. The keyword store is left as it is.
     */
    final synchronized void stop() {
        try {
            SessionManager.contactStore.reload();
            SessionManager.loginManager.reset();
            if (this.groupStore != null) {
                this.groupStore.clear();
                this.groupStore = null;
            }
            if (this.friendStore != null) {
                this.friendStore.clearAll();
                this.friendStore = null;
            }
            if (this.logStore != null) {
                this.logStore.reset();
                this.logStore = null;
            }
            if (this.recentList != null) {
                this.recentList.clear();
                this.recentList = null;
            }
            if (this.blacklistStore != null) {
                this.blacklistStore.clear();
                this.blacklistStore = null;
            }
            if (SessionManager.connection != null) {
                SessionManager.connection.disconnect();
                SessionManager.connection = null;
            }
            SessionManager.running = false;
            System.gc();
            if (SessionManager.connection == null) {
                SessionManager.connection = new ImConnectionImpl();
                SessionManager.connection.setCallback(SessionManager.instance);
            }
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
        }
    }
    
    /**
     * Server time is in seconds and is multiplied by 1000 for Date. For example, 86400 gives
     * 86,400,000 ms, one day after the epoch. The get calls make the Calendar compute its fields;
     * their values are discarded.
     */
    public static Calendar getServerCalendar() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(1000L * SessionManager.loginManager.getServerTime()));
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DATE);
        return calendar;
    }
    
    public static ImConnection getConnection() {
        return SessionManager.connection;
    }
    
    public static ContactStore getContactStore() {
        return SessionManager.contactStore;
    }
    
    public static LoginManager getLoginManager() {
        return SessionManager.loginManager;
    }
    
    public final SyncStore getGroupStore() {
        return this.groupStore;
    }
    
    public final ChatStore getFriendStore() {
        return this.friendStore;
    }
    
    public final MessageStore getLogStore() {
        return this.logStore;
    }
    
    final RecentList getRecentList() {
        return this.recentList;
    }
    
    public final ContactSyncTask getBlacklistStore() {
        return this.blacklistStore;
    }
    
    final KeywordStore getKeywordStore() {
        return this.keywordStore;
    }
    
    // Routes each incoming event type to the component that handles it.
    public final synchronized void onMessage(final ProtocolMessage event) {
        try {
            if (!SessionManager.running) {
                return;
            }
            if (!SessionManager.active) {
                return;
            }
            EventDispatcher handler = null;
            if (event == null) {
                return;
            }
            final int type = event.getCode();
            // These login-related codes all go to the login manager.
            if (type == 1 || type == 3 || type == 21 || type == 2 || type == 25 || type == 91 || type == 71 || type == 78 || type == 75) {
                handler = SessionManager.loginManager;
            }
            else if (type == 200) {
                // Type 200 always disconnects and nulls the connection. Only status -2 builds a
                // new connection and passes the event to the login manager; any other status
                // leaves the connection null until start, stop or reconnect replaces it.
                final StatusCode codePacket = (StatusCode)event.getPayload();
                final int code = codePacket.getCode();
                SessionManager.connection.disconnect();
                SessionManager.connection = null;
                if (code == -2) {
                    SessionManager.connection = new ImConnectionImpl();
                    SessionManager.connection.setCallback(SessionManager.instance);
                    handler = SessionManager.loginManager;
                }
            }
            else if (type == 12) {
                handler = SessionManager.instance.groupStore;
            }
            else if (type == 11 || type == 10 || type == 24 || type == 5 || type == 4 || type == 38 || type == 39 || type == 27 || type == 31 || type == 32) {
                handler = SessionManager.instance.friendStore;
            }
            else if (type == 13 || type == 9 || type == 19 || type == 30 || type == 33 || type == 34 || type == 35) {
                handler = SessionManager.instance.logStore;
            }
            else if (type == 15 || type == 7 || type == 6) {
                handler = SessionManager.instance.blacklistStore;
            }
            else if (type == 22) {
                handler = SessionManager.instance.keywordStore;
            }
            else if (type == 18) {
                SessionManager.instance.friendStore.onResponse(event);
                handler = SessionManager.instance.logStore;
            }
            else if (type == 76 || type == 77) {
                handler = SessionManager.instance.logStore;
            }
            // Codes matched by no branch, and branches whose store is null, leave handler null and
            // the event is dropped.
            if (handler != null) {
                handler.onResponse(event);
            }
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
        }
    }

    public final void onShutdown() {
    }
    
    /**
     * active is cleared first so events arriving during teardown are ignored. If the login
     * manager's logout throws, stop is skipped and false is returned.
     */
    public final synchronized boolean logout() {
        try {
            boolean result = false;
            try {
                SessionManager.active = false;
                result = SessionManager.loginManager.logout();
                this.stop();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
            System.gc();
            return result;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Holds reconnect's result: 0 before connecting, the connect result afterwards, or -3 if
     * anything threw.
     */
    int lastResult = -1;
    /**
     * Any nonzero connect result discards the current connection and installs a new one bound to
     * this callback, ready for the next attempt.
     */
    final int reconnect() {
        synchronized (SessionManager.lock) {
            this.lastResult = 0;
            try {
            	this.lastResult = SessionManager.loginManager.connect();
                if (this.lastResult != 0) {
                    if (SessionManager.connection != null) {
                        SessionManager.connection.disconnect();
                    }
                    SessionManager.connection = null;
                    SessionManager.connection = new ImConnectionImpl();
                    SessionManager.connection.setCallback(SessionManager.instance);
                }
                
            }
            catch (Throwable e) {
                System.gc();
                MemoryGuard.recover();				
                e.printStackTrace();
                this.lastResult = -3;
            }
            return this.lastResult;
        }
    }
    
    /**
     * All per-session stores are nulled here and stay null until start recreates them, so their
     * getters return null in between.
     */
    public final synchronized boolean login(final Contact savedAccount, final Object o) {
        try {
            System.gc();
            SessionManager.active = true;
            this.groupStore = null;
            this.friendStore = null;
            this.blacklistStore = null;
            this.recentList = null;
            this.logStore = null;
            this.keywordStore = null;
            return SessionManager.loginManager.beginLogin(savedAccount, o);
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Sends the vector of contact keys through the connection's syncGroups; false on any
     * Throwable.
     */
    static boolean sendAll(final Vector vector) {
        try {
            return SessionManager.connection.syncGroups(vector);
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * A sender missing from requestGroupIds is refused without any network call. Otherwise the
     * buddy is added under the stored group id, with byte 0 and an empty string.
     */
    public final boolean allowRequest(final String sender) {
        try {
            final Long groupId;
            if ((groupId = (Long)this.requestGroupIds.get(sender)) == null) {
                return false;
            }
            final long longValue = groupId;
            return SessionManager.connection.addBuddy((byte)0, sender, longValue, "", null);
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * entry.addGroup runs before any branch. A non-negative id is a real group and is sent through
     * ChatStore.send; a negative id matching the blacklist id removes the contact on the server.
     */
    public static boolean moveToGroup(final Group group, final ContactEntry entry) {
        try {
            final long groupId = group.getId();
            entry.addGroup(group);
            if (groupId >= 0L) {
                return ChatStore.send(entry);
            }
            if (groupId == Group.blacklistGroupId) {
                return SessionManager.connection.removeContact(entry.getKey());
            }
            // For the recent group, only the recent list's changed flag is set; for strangers, the
            // stranger flag is cleared.
            if (groupId == Group.recentGroupId) {
                SessionManager.instance.recentList.changed = true;
            }
            else if (groupId == Group.strangerGroupId) {
                entry.setStranger(false);
            }
            else if (groupId == Group.blacklistGroupId) {
                entry.setBlacklisted(false);
            }
            // The entry's key goes into a Slot with index 5 and size 0, which the friend store
            // dispatches before the entry is added to it; this path always returns true unless
            // something throws.
            final Slot packet;
            (packet = new Slot()).setIndex(5);
            packet.setSize(0);
            packet.setValue(entry.getKey());
            SessionManager.instance.friendStore.dispatch(packet);
            SessionManager.instance.friendStore.add(entry);
            return true;
        }
        catch (Throwable e2) {
            System.gc();
            MemoryGuard.recover();
            e2.printStackTrace();
            return false;
        }
    }
    
    /**
     * A closed session's unread messages are dropped: the entry leaves the group's unread set and
     * the group leaves the entry's special groups. Membership and row are left to the caller
     * (MainScreen.updateFriendItem takes them out of the strangers group).
     */
    public static void removeMember(final Group group, final ContactEntry entry) {
        group.unreadFriends.removeElement(entry);
        entry.removeGroup(group);
    }

    /** Saves and frees the message queue of a closed conversation. */
    public static void endSession(final String key) {
        if (SessionManager.instance.logStore != null) {
            SessionManager.instance.logStore.endSession(key);
        }
    }

    /** Login result 33: the server asks for the login stamp to be set again (GroupSyncRequest). */
    public final boolean resetLoginStamp(final int n, final int[] stamp, final String s) {
        return SessionManager.connection.resetLoginStamp(n, stamp, s);
    }

    /**
     * Returns the connection's result; any Throwable gives false.
     */
    public static boolean addToBlacklist(final String nick) {
        try {
            return SessionManager.connection.addToBlacklist(nick);
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    public static boolean sendChatMessage(final String to, final String text) {
        try {
            return SessionManager.instance.logStore.sendChatMessage(to, text);
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    static void notifyEvent(final int n, final int n2, final Object o) {
        // Wraps o in a Slot built from 400 and 0 and dispatches it to the login manager.
        final Slot packet = new Slot(400, 0, o);
        SessionManager.loginManager.dispatch(packet);
    }
    
    /**
     * The local account's status and sub-status are updated first, narrowed to bytes, and only
     * then sent to the server.
     */
    public static boolean setPresence(final int n, final int n2) {
        try {
            final Contact account;
            (account = SessionManager.contactStore.getCurrent()).setStatus((byte)n);
            account.setSubStatus((byte)n2);
            return SessionManager.connection.setPresence(n, n2);
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    public static boolean addContact(final String s, final long n) {
        return SessionManager.connection.addContact(s, 0L, 0, null);
    }
    
    /**
     * Collects keys of every stranger-group member, then of recent-group members whose own group
     * id is negative, skipping keys already present. For example, strangers a and b plus recent b
     * and c (c in a negative group) give a, b, c. Nothing is sent when the list is empty.
     */
    final void syncPending() {
        final Hashtable groups = (Hashtable)SessionManager.instance.groupStore.getData();
        // Both the stranger and recent groups must be in the group table; a missing one throws
        // here, uncaught by this method.
        final Vector strangers = ((Group)groups.get(new Long(Group.strangerGroupId))).getMembers();
        final Vector vector = new Vector(strangers.size());
        final int size = strangers.size();
        if (size != 0) {
            for (int index = 0; index < size; ++index) {
                vector.addElement(((ContactEntry)strangers.elementAt(index)).getKey());
            }
        }
        final Vector recent = ((Group)groups.get(new Long(Group.recentGroupId))).getMembers();
        final int size2 = recent.size();
        if (size2 != 0) {
            for (int index = 0; index < size2; ++index) {
                final ContactEntry entry = (ContactEntry)recent.elementAt(index);
                if (!vector.contains(entry) && entry.getGroupId() < 0L && !vector.contains(entry.getKey())) {
                    vector.addElement(entry.getKey());
                }
            }
        }
        if (vector.size() > 0) {
            sendAll(vector);
        }
    }
    
    /**
     * The local status update is outside the try, so failures there propagate. Once setStatus on
     * the connection returns without throwing, the result is true.
     */
    public static boolean setStatus(final int n, final int n2) {
        final Contact account;
        (account = SessionManager.contactStore.getCurrent()).setStatus((byte)n);
        account.setSubStatus((byte)n2);
        try {
            SessionManager.connection.setStatus(n, n2);
            return true;
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Requires the connection to be an ImConnectionImpl; a null connection or other type throws
     * here.
     */
    public static void resetTransport() {
        ((ImConnectionImpl)SessionManager.connection).pauseReceiving();
    }
    
    /**
     * Sets active before delegating, so events are accepted again while relogin proceeds.
     */
    public final synchronized boolean relogin() {
        SessionManager.active = true;
        try {
            return SessionManager.loginManager.relogin();
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Passes status 1 to the connection.
     */
    public static void enableSession() {
        SessionManager.connection.updateStatus(1);
    }
    
    /**
     * Passes status 0 to the connection.
     */
    public static void disableSession() {
        SessionManager.connection.updateStatus(0);
    }
    
    /**
     * Saves the log store's queues and then the friend store's recent list; a null store is
     * skipped.
     */
    public final void flush() {
        try {
            if (this.logStore != null) {
                this.logStore.flushQueues();
            }
            if (this.friendStore != null) {
                this.friendStore.saveRecentList();
            }
        }
        catch (Throwable e) {
            System.gc();
            MemoryGuard.recover();
            e.printStackTrace();
        }
    }
    
    /**
     * Only stops onMessage from handling events; stores and connection stay as they are.
     */
    public final void markInactive() {
        SessionManager.active = false;
    }
    
    /**
     * Appends the fixed host prefix and login path. The sign is the MD5 hex of nick, token, raw
     * url and time in seconds, concatenated; the query carries the URL-encoded nick and url with
     * the same time value.
     */
    public static String buildLoginUrl(final String urlStr) {
        final String prefix = "http://m.taobao.com";
        final String nick = SessionManager.contactStore.getCurrent().getPassword();
        final String key = SessionManager.loginManager.getToken();
        final String time = Long.toString(System.currentTimeMillis() / 1000L);
        final String md5Hex = md5Hex(new StringBuffer().append(nick).append(key).append(urlStr).append(time).toString());
        final String encode = UrlEncoder.encode(nick, "UTF-8");
        return new StringBuffer().append(prefix).append("/loginByIm.do?nick=").append(encode).append("&url=").append(UrlEncoder.encode(urlStr, "UTF-8")).append("&t=").append(time).append("&sign=").append(md5Hex).toString();
    }
    
    /**
     * Turns the 16-byte digest into 32 lowercase hex characters, high nibble first. For example,
     * byte 0xA3 (-93) sign-extends to 0xFFFFFFA3; >>> 4 & 0xF gives 0xA, and & 0xF gives 0x3, so
     * "a3".
     */
    private static String md5Hex(final String s) {
        final Md5Digest md5Digest = new Md5Digest();
        final byte[] array = new byte[16];
        byte[] bytes = null;
        try {
            bytes = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        md5Digest.update(bytes, 0, bytes.length);
        md5Digest.doFinal(array, 0);
        String string = "";
        for (int i = 0; i < 16; ++i) {
            string = new StringBuffer().append(string).append(new String(new char[] { "0123456789abcdef".toCharArray()[array[i] >>> 4 & 0xF], "0123456789abcdef".toCharArray()[array[i] & 0xF] })).toString();
        }
        return string;
    }
    
    /**
     * MD5 hex of nick, then the MD5 hex of the password, then the current time in milliseconds,
     * unlike the seconds used by buildLoginUrl; null is returned if hashing throws.
     */
    public static String buildToken() {
        final String nick = SessionManager.contactStore.getCurrent().getPassword();
        final String password = SessionManager.contactStore.getCurrent().getPassword();
        final long currentTimeMillis = System.currentTimeMillis();
        String md5Hex = null;
        try {
            md5Hex = md5Hex(new StringBuffer().append(nick).append(md5Hex(password)).append(Long.toString(currentTimeMillis)).toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5Hex;
    }

    /**
     * Returns the shared Preferences instance.
     */
    public static app.account.Preferences getPreferences() { return app.account.Preferences.instance; }
    /**
     * Display name of the current contact from the contact store.
     */
    public static String getUserName() { return getContactStore().getCurrent().getDisplayName(); }
}
