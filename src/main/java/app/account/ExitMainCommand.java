package app.account;

/**
 * Quits from the main screen: logout, then the application ends.
 */
final class ExitMainCommand extends ui.Command {
    private final MainScreen screen;

    ExitMainCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.startQuitThread(screen);
    }
}
