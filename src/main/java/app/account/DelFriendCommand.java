package app.account;

/**
 * Deletes the selected friend (built, and put in no menu; enabled only while a friend row is
 * selected). The server's remove request takes an id off the blacklist when it is there, else off
 * the contacts, so this is MoveOutBlackCommand's request.
 */
final class DelFriendCommand extends MoveOutBlackCommand {
    DelFriendCommand(MainScreen screen, String label) {
        super(screen, label);
    }
}
