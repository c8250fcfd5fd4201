/*
 * Main-screen command that calls MainScreen.changeStatus with itself, 1, 2 and the first busy
 * icon; away and online also pass 1 first.
 */
package app.account;

/**
 * Shows the user as busy.
 */
final class StatusBusyCommand extends ui.Command {
    private final MainScreen screen;

    StatusBusyCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.changeStatus(screen, this, 1, 2, MainScreen.busyIcons[0]);
    }
}
