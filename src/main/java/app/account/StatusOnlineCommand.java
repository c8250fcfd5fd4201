package app.account;

/**
 * Goes online, seen by friends as a mobile client, as the main screen does after login.
 */
final class StatusOnlineCommand extends ui.Command {
    private final MainScreen screen;

    StatusOnlineCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.changeStatus(screen, this, 1, 30, MainScreen.onlineIcons[0]);
    }
}
