/*
 * Leaves the request screen: it refreshes MainScreen's request tree and calls
 * setRequestAlert(false) when no request entries remain and MainScreen is not loaded. It then
 * calls b_ on the previous screen, falling back to MainScreen when none was set.
 */
package app.account;

import a.b.a.f_2;

final class RequestBackCommand extends f_2 {
    private final AddRequestScreen screen;

    RequestBackCommand(AddRequestScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public void a(a.b.a.b.a_2 event) {
        // Any exception is swallowed, so a failure in one step silently skips the steps after it.
        try {
            if (MainScreen.getInstance().requestMessages.messages.size() == 0 && !MainScreen.getInstance().initialized) {
                MainScreen.getInstance().setRequestAlert(false);
            }
            MainScreen.getInstance().onFriendChanged(MainScreen.getInstance().requestMessages);
            if (screen.previousScreen == null) {
                screen.previousScreen = MainScreen.getInstance();
            }
            screen.previousScreen.b_();
        } catch (Exception ignored) {
        }
    }
}
