/*
 * Back command of the system-message pager. It clears the main screen's system-message flag and
 * drops the request alert when no system messages remain. It then marks and refreshes that entry
 * and returns to the previous screen, or to the main screen if none was set.
 */
package app.account;

import a.b.a.f_2;

import java.util.Vector;

final class SysMessageBackCommand extends f_2 {
    private final SysMessageScreen owner;

    SysMessageBackCommand(SysMessageScreen screen, String label) {
        super(label);
        this.owner = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        Vector messages = MainScreen.getInstance().systemMessages.messages;
        MainScreen.getInstance().hasSystemMsg = false;
        if (messages.size() == 0) {
            MainScreen.getInstance().setRequestAlert(false);
        }
        if (this.owner.previousScreen == null) {
            this.owner.previousScreen = MainScreen.getInstance();
        }
        MainScreen.getInstance().systemMessages.setStatus((byte)1);
        // This runs after setStatus, so the refreshed entry shows the new status.
        MainScreen.getInstance().onFriendChanged(MainScreen.getInstance().systemMessages);
        this.owner.previousScreen.b_();
    }
}
