package app.account;

import app.chat.store.SessionManager;

/**
 * Leaves from the main screen: logs out, then ends the application.
 */
final class QuitThread extends Thread {
    QuitThread(MainScreen screen, String name) {
        super(name);
    }

    public final void run() {
        SessionManager.getInstance().logout();
        AppMain.exitApp();
    }
}
