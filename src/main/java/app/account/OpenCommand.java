package app.account;

/**
 * Default command on the chats tab's request entry and on the shop tab: opens the selected entry
 * (the request pager, or the shop's page in the browser through the signed login link).
 */
final class OpenCommand extends ui.Command {
    private final MainScreen screen;

    OpenCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.openSelected(screen);
    }
}
