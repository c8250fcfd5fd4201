package app.account;

import app.chat.store.SessionManager;

/**
 * Deletes the chat history of every friend; only the system messages are kept.
 */
final class CleanUserMsgCommand extends ui.Command {
    private final MainScreen screen;

    CleanUserMsgCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        SessionManager.getInstance().getLogStore().resetStore();
    }
}
