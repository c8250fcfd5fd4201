package app.account;

/**
 * Expands the selected group (default command, and slot 0, on a collapsed group).
 */
class UnfoldCommand extends ui.Command {
    private final MainScreen screen;

    UnfoldCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.getContactView(screen).expand(MainScreen.getSelectedItem(screen));
    }
}
