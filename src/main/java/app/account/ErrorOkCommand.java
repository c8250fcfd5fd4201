package app.account;

/**
 * Closes a network-error or forced-offline alert: the session is gone (a dropped connection that
 * a relogin could mend raises no alert), so back to the login form.
 */
final class ErrorOkCommand extends ui.Command {
    ErrorOkCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        LoginForm.getInstance().show();
    }
}
