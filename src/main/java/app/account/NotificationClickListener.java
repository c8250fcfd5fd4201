package app.account;

/**
 * A tap on the main screen's notification icon opens what it announces (the oldest unread chat,
 * or the requests and system messages).
 */
final class NotificationClickListener implements a.b.a.b.b {
    private final MainScreen screen;

    NotificationClickListener(MainScreen screen) {
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        MainScreen.navigate(screen);
    }
}
