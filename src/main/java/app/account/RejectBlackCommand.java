/*
 * Rejects the current request like RejectCommand by opening a mode 1 VerifyMessageForm, and also
 * asks the server, through SessionManager.addToBlacklist, to put the sender into the blacklist; the
 * answer (event 7) moves a sender who is already a friend into the blacklist group.
 */
package app.account;

import a.b.a.f_2;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;

final class RejectBlackCommand extends f_2 {
    private final AddRequestScreen screen;

    RejectBlackCommand(AddRequestScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public void a(a.b.a.b.a_2 event) {
        if (!super.b) {
            return;
        }
        MessageInfo request = (MessageInfo) screen.requests.elementAt(screen.pageIndex);
        if (request == null) {
            return;
        }
        VerifyMessageForm form = new VerifyMessageForm(a.b.a.m.d().l());
        form.setTarget(1, request.getKey());

        SessionManager.addToBlacklist(request.getKey());
        // As in the other action commands, removal comes last, after the form and the sender have
        // been handled.
        AddRequestScreen.removeRequest(screen, request);
        screen.e_();
    }
}
