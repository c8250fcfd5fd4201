/*
 * Rejects the current request like RejectCommand by opening a mode 1 VerifyMessageForm, and also
 * acts on the sender. A sender found in MainScreen.friends is passed as a Contact to
 * MainScreen.onServerEvent; otherwise SessionManager.sendMessage receives the bare sender id.
 */
package app.account;

import a.b.a.f_2;
import app.chat.store.Contact;
import app.chat.store.ContactRequest;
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
        ContactRequest request = (ContactRequest) screen.requests.elementAt(screen.pageIndex);
        if (request == null) {
            return;
        }
        VerifyMessageForm form = new VerifyMessageForm(a.b.a.m.d().l());
        form.setTarget(1, request.getSenderId());

        Contact contact = (Contact) MainScreen.friends.get(request.getSenderId());
        if (contact != null) {
            MainScreen.getInstance().onServerEvent(contact);
        } else {
            SessionManager.sendMessage(request.getSenderId());
        }
        // As in the other action commands, removal comes last, after the form and the sender have
        // been handled.
        AddRequestScreen.removeRequest(screen, request);
        screen.e_();
    }
}
