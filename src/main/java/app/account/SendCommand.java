/*
 * Sends the verification message: a form with an empty target id does nothing, and otherwise a
 * missing text becomes an empty string before submit.
 */
package app.account;

import a.b.a.f_2;
import app.protocol.ProtocolMessage;

final class SendCommand extends f_2 {
    private final VerifyMessageForm form;

    SendCommand(VerifyMessageForm form, String label) {
        super(label);
        this.form = form;
    }

    public void a(a.b.a.b.a_2 event) {
        if (ProtocolMessage.isEmpty(VerifyMessageForm.getTargetId(form))) {
            return;
        }
        if (VerifyMessageForm.getInputText(form) == null) {
            VerifyMessageForm.setInputText(form, "");
        }
        VerifyMessageForm.submit(form);
        // Recorded after submit and keyed by target id, so a later send to the same id overwrites
        // the stored text.
        VerifyMessageForm.pendingSends.put(VerifyMessageForm.getTargetId(form), VerifyMessageForm.getInputText(form));
    }
}
