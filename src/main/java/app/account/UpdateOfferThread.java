package app.account;

/**
 * Started by MainScreen.show when an optional update is pending: fetches the update link, then
 * offers the update.
 */
final class UpdateOfferThread extends Thread {
    private final MainScreen screen;

    UpdateOfferThread(MainScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        UpdateChecker.getInstance().checkUpdate();
        MainScreen.showUpdateDialog(screen);
    }
}
