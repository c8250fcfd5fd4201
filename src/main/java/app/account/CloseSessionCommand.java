package app.account;

import app.chat.store.ContactEntry;

/**
 * Ends the conversation of the selected row on the sessions tab (MainScreen.closeSession).
 */
final class CloseSessionCommand extends ui.Command {
    private final MainScreen screen;

    CloseSessionCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        Object data = MainScreen.getSelectedNode(screen).data;
        if (data instanceof ContactEntry) {
            screen.closeSession((ContactEntry) data);
        }
    }
}
