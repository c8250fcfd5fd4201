package app.account;

import app.chat.store.SessionManager;

/**
 * Writes the session's stores in the background after a notice arrived.
 */
final class SyncThread extends Thread {
    SyncThread(MainScreen screen) {
    }

    public final void run() {
        SessionManager.getInstance().flush();
    }
}
