package app.account;

/**
 * The menu-slot form of UnfoldCommand (slot 0 on a group row).
 */
final class UnfoldGroupCommand extends UnfoldCommand {
    UnfoldGroupCommand(MainScreen screen, String label) {
        super(screen, label);
    }
}
