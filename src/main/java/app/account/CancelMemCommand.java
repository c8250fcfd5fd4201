package app.account;

/**
 * Dismisses the storage-full alert; the alert itself goes back to the screen under it, so there is
 * nothing more to do.
 */
final class CancelMemCommand extends ui.Command {
    CancelMemCommand(MainScreen screen, String label, AlertForm alert) {
        super(label);
    }
}
