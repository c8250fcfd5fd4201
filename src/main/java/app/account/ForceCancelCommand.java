package app.account;

/**
 * Refuses the mandatory update: the client cannot go on, so it logs out and quits.
 */
final class ForceCancelCommand extends ui.Command {
    private final MainScreen screen;

    ForceCancelCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.startQuitThread(screen);
    }
}
