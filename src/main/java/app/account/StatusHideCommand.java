/*
 * Main-screen command that calls MainScreen.changeStatus with itself, 2, 7 and the first hide
 * icon; the other status commands pass 1 first.
 */
package app.account;

/**
 * Goes invisible, as a hidden login does.
 */
final class StatusHideCommand extends ui.Command {
    private final MainScreen screen;

    StatusHideCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.changeStatus(screen, this, 2, 7, MainScreen.hideIcons[0]);
    }
}
