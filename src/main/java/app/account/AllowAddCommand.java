/*
 * Handles add-and-allow for the request on the current page: it cancels SessionManager's entry for
 * the sender id, calls MainScreen.addContact for that id, then removes the request and calls
 * e_ on the screen.
 */
package app.account;

import a.b.a.f_2;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;

final class AllowAddCommand extends f_2 {
    private final AddRequestScreen screen;

    AllowAddCommand(AddRequestScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public void a(a.b.a.b.a_2 event) {
        if (!super.b) {
            return;
        }
        // The request is read at the screen's current pageIndex.
        MessageInfo request = (MessageInfo) screen.requests.elementAt(screen.pageIndex);
        if (request == null) {
            return;
        }

        SessionManager.getInstance().allowRequest(request.getKey());
        MainScreen.getInstance();
        MainScreen.addContact(request.getKey());
        AddRequestScreen.removeRequest(screen, request);
        screen.e_();
    }
}
