package app.account;

/**
 * The "fixed send" entry of the main screen: built by MainScreen and never added to a menu.
 */
final class FixedSendCommand extends ui.Command {
    FixedSendCommand(MainScreen screen, String label) {
        super(label);
    }
}
