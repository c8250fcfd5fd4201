/*
 * Builds one ListEntry per ContactEntry row for a TimedListScreen, setting its icon frame from the
 * online state and the list's tickCount, its text from the display name, and the selected
 * background for the focused row. Items of other types, or any Throwable while building, give
 * null.
 */
package app.account;

import a.b.a.g_2;
import app.chat.store.ContactEntry;
import app.login.ListEntry;

final class ItemRendererFactory implements a.b.a.f.b {
    private final MainScreen screen;

    public ItemRendererFactory(MainScreen screen) {
        this.screen = screen;
    }
    public final g_2 a(a.b.a.x list, Object item, int index, boolean focused) {
        if (item != null && item instanceof ContactEntry) {
            try {
                ListEntry messageItem = new ListEntry(screen);
                ContactEntry message = (ContactEntry)item;
                // Online state 1 goes to setFriendIconFrame and states 0 and 2 to
                // setOfflineIconFrame; any other state sets no frame.
                if (message.getOnlineState() == 1) {
                    MainScreen.setFriendIconFrame(screen, message, messageItem, ((TimedListScreen)list).tickCount);
                }
                else if (message.getOnlineState() == 0 || message.getOnlineState() == 2) {
                    MainScreen.setOfflineIconFrame(screen, message, messageItem, ((TimedListScreen)list).tickCount);
                }
                try {
                    messageItem.f(message.getDisplayName());
                }
                catch (Throwable error) {
                    error.printStackTrace();
                    messageItem.f("");
                }
                // The selected background applies to the focused row when X() holds, or, when it
                // doesn't, only while the screen has a menu whose a() is true.
                if (focused && list.X()) {
                    messageItem.r().setBgImage(MainScreen.treeSelBg);
                }
                if (focused && !list.X() && screen.getMenu() != null && screen.getMenu().a()) {
                    messageItem.r().setBgImage(MainScreen.treeSelBg);
                }
                messageItem.r().b(16777215);
                messageItem.r().c(0);
                messageItem.h(24);
                MainScreen.configureView(messageItem.getStyle(), 2);
                return messageItem;
            }
            catch (Throwable error) {
                error.printStackTrace();
            }
        }
        return null;
    }

    public final g_2 c_() {
        return null;
    }
}
