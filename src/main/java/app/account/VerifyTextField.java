/*
 * Text field for the verification form: each entered text is stored on the owner form, and an
 * empty entry puts the form's placeholder message back into the field.
 */
package app.account;

final class VerifyTextField extends a.b.a.ao {
    private final VerifyMessageForm owner;

    VerifyTextField(VerifyMessageForm form) {
        this.owner = form;
    }

    public void a(String text) {
        if (text != null) {
            VerifyMessageForm.setInputText(owner, text);
        }
        if (text == null || text.equals("")) {
            VerifyMessageForm.getInputField(owner).b(VerifyMessageForm.getInputMsg(owner));
        } else {
            VerifyMessageForm.getInputField(owner).b(text);
        }
    }
}
