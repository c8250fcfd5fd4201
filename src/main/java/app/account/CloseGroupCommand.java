package app.account;

/**
 * The menu-slot form of CloseCommand (slot 0 on a group row).
 */
final class CloseGroupCommand extends CloseCommand {
    CloseGroupCommand(MainScreen screen, String label) {
        super(screen, label);
    }
}
