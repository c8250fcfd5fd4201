package app.account;

/**
 * Offered when the login timed out: shows the login progress again and logs in once more with
 * the same account.
 */
final class RetryLoginCommand extends ui.Command {
    RetryLoginCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        LoginForm form = LoginForm.getInstance();
        LoginForm.getLoadingScreen(form).show();
        form.startLogin();
    }
}
