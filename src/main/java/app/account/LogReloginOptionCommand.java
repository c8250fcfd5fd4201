package app.account;

import app.chat.store.SessionManager;

/**
 * Logs in again with the current session (an entry of the main screen's LOG menu, which is built
 * and put in no menu).
 */
final class LogReloginOptionCommand extends ui.Command {
    LogReloginOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        SessionManager.getInstance().relogin();
    }
}
