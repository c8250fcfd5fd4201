package app.account;

/**
 * Declines the optional update and goes back to the main screen.
 */
final class UpdateCancelCommand extends ui.Command {
    private final MainScreen screen;

    UpdateCancelCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        screen.show();
    }
}
