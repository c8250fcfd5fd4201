/*
 * Allow action for the request on the current page: it behaves like AllowAddCommand minus the
 * addContact call, cancelling the sender id in SessionManager before removing the request.
 */
package app.account;

import a.b.a.f_2;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;

final class AllowCommand extends f_2 {
    private final AddRequestScreen screen;

    AllowCommand(AddRequestScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public void a(a.b.a.b.a_2 event) {
        // removeRequest clears this flag when the list empties, so a press then ends here.
        if (!super.b) {
            return;
        }
        MessageInfo request = (MessageInfo) screen.requests.elementAt(screen.pageIndex);
        if (request == null) {
            return;
        }
        SessionManager.getInstance().allowRequest(request.getKey());
        AddRequestScreen.removeRequest(screen, request);
        screen.e_();
    }
}
