/*
 * Closes the verification form without sending anything by calling b_ on its parent screen; with a
 * null parent the press does nothing.
 */
package app.account;

import a.b.a.f_2;

final class CancelCommand extends f_2 {
    private final VerifyMessageForm form;

    CancelCommand(VerifyMessageForm form, String label) {
        super(label);
        this.form = form;
    }

    public void a(a.b.a.b.a_2 event) {
        if (VerifyMessageForm.getParentScreen(form) != null) {
            VerifyMessageForm.getParentScreen(form).b_();
        }
    }
}
