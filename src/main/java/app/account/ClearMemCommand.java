package app.account;

import app.chat.store.SessionManager;

/**
 * Answers the storage-full alert by deleting the chat history (the alert itself goes back to the
 * screen under it).
 */
final class ClearMemCommand extends ui.Command {
    ClearMemCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        SessionManager.getInstance().getLogStore().resetStore();
    }
}
