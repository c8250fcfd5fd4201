package app.account;

/**
 * Closes the "no chatting with a blacklisted friend" alert.
 */
final class BlackListOkCommand extends ui.Command {
    private final MainScreen screen;

    BlackListOkCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        screen.show();
    }
}
