/*
 * Prepares a test session: clears the record store, loads one resource string, sets the current
 * contact and drops the six cached stores of the SessionManager singleton by reflection so that
 * start() builds them anew. It then registers itself on four of those stores and keeps every Slot
 * they post, in arrival order, for lookup by index.
 */
package app.chat.store;

import app.HeadlessDevice;
import app.data.Slot;
import app.data.Visitor;

import java.util.Hashtable;
import java.util.Vector;

/** Starts a session's stores for an account on an empty RMS, and records the Slot events posted. */
final class StoreFixture implements Visitor {
    final Vector events = new Vector();

    static StoreFixture start(String user) throws Exception {
        HeadlessDevice.clearRms();
        Hashtable bundle = new Hashtable();
        bundle.put("taobao_user_first_chatmsg_tip", "tip [{url}]");
        a.b.a.g.g.a().b(bundle);
        SessionManager.getContactStore().setCurrent(new Contact(0, user));
        SessionManager sm = SessionManager.getInstance();
        // like login() before a login starts: the next start() builds every store afresh
        String[] stores = { "groupStore", "friendStore", "logStore", "recentList", "blacklistStore", "keywordStore" };
        for (int i = 0; i < stores.length; i++) {
            java.lang.reflect.Field field = SessionManager.class.getDeclaredField(stores[i]);
            field.setAccessible(true);
            field.set(sm, null);
        }
        sm.start();
        sm.getFriendStore().cleanupStore();
        StoreFixture f = new StoreFixture();
        sm.getGroupStore().addListener(f);
        sm.getFriendStore().addListener(f);
        sm.getLogStore().addListener(f);
        sm.getBlacklistStore().addListener(f);
        return f;
    }

    public void visit(Slot s) {
        events.addElement(s);
    }

    /**
     * Scans from the newest event back, so when several slots share an index the latest one wins;
     * gives null when no slot with that index was posted.
     */
    Slot last(int index) {
        for (int i = events.size() - 1; i >= 0; i--) {
            Slot s = (Slot) events.elementAt(i);
            if (s.getIndex() == index) {
                return s;
            }
        }
        return null;
    }
}
