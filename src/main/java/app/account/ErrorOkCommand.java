package app.account;

/**
 * Closes a network-error alert: back to the main screen, or to the login form when the main screen
 * is not built or the server ended the session.
 */
final class ErrorOkCommand extends ui.Command {
    private final MainScreen screen;

    ErrorOkCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        if (MainScreen.isConnected(screen)) {
            screen.show();
        } else {
            LoginForm.getInstance().show();
        }
    }
}
