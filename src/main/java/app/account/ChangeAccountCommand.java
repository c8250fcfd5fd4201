package app.account;

import app.chat.store.SessionManager;

/**
 * Logs out and goes back to the login form, where another account can log in.
 */
final class ChangeAccountCommand extends ui.Command {
    private final MainScreen screen;

    ChangeAccountCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        SessionManager.getInstance().logout();
        screen.reset();
        LoginForm.getInstance().show();
    }
}
