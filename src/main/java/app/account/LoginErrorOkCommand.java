package app.account;

/**
 * Closes the second-login failure alert: back to the login form.
 */
final class LoginErrorOkCommand extends ui.Command {
    private final MainScreen screen;

    LoginErrorOkCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        LoginForm.getInstance().show();
    }
}
