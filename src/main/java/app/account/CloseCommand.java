package app.account;

/**
 * Collapses the selected group (default command, and slot 0, on an expanded group).
 */
class CloseCommand extends ui.Command {
    private final MainScreen screen;

    CloseCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.getContactView(screen).collapse(MainScreen.getSelectedItem(screen));
    }
}
