package app.account;

/**
 * Closes a login-failure alert: back to the login form.
 */
class BackLoginCommand extends ui.Command {
    BackLoginCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        LoginForm.getInstance().show();
    }
}
