/*
 * Main-screen command that calls MainScreen.changeStatus with itself, 1, 3 and the first away
 * icon; only the second number differs from busy's.
 */
package app.account;

/**
 * Shows the user as away.
 */
final class StatusLeaveCommand extends ui.Command {
    private final MainScreen screen;

    StatusLeaveCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.changeStatus(screen, this, 1, 3, MainScreen.awayIcons[0]);
    }
}
