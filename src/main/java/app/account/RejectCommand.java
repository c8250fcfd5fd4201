/*
 * Rejects the request on the current page by opening a VerifyMessageForm in mode 1 for the sender,
 * where the reply text is written and sent later by SendCommand. The request leaves the list at
 * once, before that reply is sent or cancelled.
 */
package app.account;

import a.b.a.f_2;
import app.chat.store.MessageInfo;

final class RejectCommand extends f_2 {
    private final AddRequestScreen screen;

    RejectCommand(AddRequestScreen screen, String label) {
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
        // The screen returned by a.b.a.m.d().l() becomes the form's parent, and the form's Send
        // and Cancel commands both call b_ on it.
        VerifyMessageForm form = new VerifyMessageForm(a.b.a.m.d().l());
        form.setTarget(1, request.getKey());
        AddRequestScreen.removeRequest(screen, request);
        screen.e_();
    }
}
