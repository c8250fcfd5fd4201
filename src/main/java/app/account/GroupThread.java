package app.account;

/**
 * Started by MainScreen.show when an optional update is pending: fetches the update link, then
 * offers the update.
 */
final class GroupThread extends Thread {
    private final MainScreen screen;

    GroupThread(MainScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        UpdateChecker.getInstance().checkUpdate();
        MainScreen.showUpdateDialog(screen);
    }
}
