package app.account;

import app.chat.store.ContactEntry;
import app.chat.store.SessionManager;

/**
 * Takes the selected friend off the blacklist; the server's answer (event 6) removes the friend's
 * row from the blacklist group. Enabled only while a friend row is selected.
 */
class MoveOutBlackCommand extends ui.Command {
    private final MainScreen screen;

    MoveOutBlackCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        ContactEntry friend = MainScreen.getFriend(screen, MainScreen.getSelectedNode(screen));
        if (enabled && friend != null) {
            SessionManager.getConnection().removeContact(friend.getKey());
        }
    }
}
