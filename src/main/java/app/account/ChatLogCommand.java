package app.account;

import app.chat.store.ContactEntry;

/**
 * Shows the chat history with the selected friend. Enabled only while a friend row is selected.
 */
final class ChatLogCommand extends ui.Command {
    private final MainScreen screen;

    ChatLogCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        ContactEntry friend = MainScreen.getFriend(screen, MainScreen.getSelectedNode(screen));
        if (enabled && friend != null) {
            new ChatLogScreen(friend).b_();
        }
    }
}
