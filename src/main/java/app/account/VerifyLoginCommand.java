package app.account;

/**
 * Offered when the account is not active yet (login code 14): the user activates it outside the
 * client and logs in again from the login form.
 */
final class VerifyLoginCommand extends BackLoginCommand {
    VerifyLoginCommand(MainScreen screen, String label, AlertForm alert) {
        super(screen, label, alert);
    }
}
