package app.chat.store;

import app.im.client.session.ImConnection;

/** Test access to package-private session state: the connection, request stamps, messages. */
public final class SessionAccess {
    /** Starts the stores for a logged-in account (StoreFixture). */
    public static void start(String user) throws Exception {
        StoreFixture.start(user);
    }

    public static void setConnection(ImConnection c) {
        SessionManager.connection = c;
    }

    public static void putRequestGroupId(String sender, long groupId) {
        SessionManager.getInstance().requestGroupIds.put(sender, new Long(groupId));
    }

    public static MessageInfo message(String key, int type, String text) {
        return new MessageInfo(key, type, text, 0L, (byte) 0);
    }
}
