/*
 * Form for writing a verification message to one target id, either as a friend-add request (mode
 * 0) or as a reply to a rejected request (mode 1). setTarget must be called after construction; it
 * stores the id and mode, fills the header, content and hint texts, then calls super.b_. The
 * package-level static accessors let VerifyTextField, SendCommand and CancelCommand reach the
 * private state. SendCommand ends in submit, which sends through SessionManager's connection
 * and then calls b_ on the parent screen.
 */
package app.account;

import app.chat.store.ContactEntry;
import app.chat.store.SessionManager;

import java.util.Hashtable;

public final class VerifyMessageForm extends AppForm {
    private a.b.a.w header;
    private a.b.a.w content;
    private a.b.a.w hintLabel;
    private a.b.a.w limitTip;
    private a.b.a.ao inputField;
    private a.b.a.q parentScreen;
    private int mode;
    private String targetId;
    private a.b.a.g.g strings;
    /**
     * Localized placeholder that fills inputField while no text is entered; VerifyTextField puts
     * it back when the text is cleared.
     */
    private final String inputMsg;
    /**
     * Null until the text field reports text; SendCommand turns null into an empty string before
     * submit.
     */
    private String inputText;
    /**
     * Shared by all forms: SendCommand records the last text sent to each target id here, keyed by
     * that id.
     */
    public static final Hashtable pendingSends = new Hashtable();

    public VerifyMessageForm(a.b.a.q screen) {
        this.targetId = null;
        this.strings = a.b.a.g.g.a();
        this.inputMsg = this.strings.b("input_msg", "");
        this.inputText = null;
        this.header = new a.b.a.w();
        this.content = new a.b.a.w();
        this.hintLabel = new a.b.a.w();
        // Text entered in this field is written back to the form through VerifyTextField.
        this.inputField = new VerifyTextField(this);
        this.inputField.o(0x0F);
        this.inputField.p(2);
        this.inputField.h(40);
        this.inputField.b(this.inputMsg);
        this.inputField.q(false);
        this.parentScreen = screen;

        a.b.a.i layout = new a.b.a.i(new a.b.a.e.b(2));
        this.limitTip = new a.b.a.w(strings.b("verify_msg_limit_tip", ""));
        limitTip.d(3);

        a(new a.b.a.e.a_2());
        a("North", this.header);
        a("Center", layout);
        layout.f(this.content);
        layout.f(this.hintLabel);
        layout.f(this.inputField);
        layout.f(this.limitTip);
        f(new CancelCommand(this, strings.b("cancel", "")));
        f(new SendCommand(this, strings.b("send", "")));
    }

    /**
     * Sets the target address and mode for the verification message.
     *
     * @param mode 0 for friend add request, 1 for reject verification
     * @param address the target address
     */
    public void setTarget(int mode, String address) {
        this.targetId = address;
        this.mode = mode;
        content.f(ContactEntry.stripPrefix(address)
                + "("
                + AddRequestScreen.getTypeName(ContactEntry.platformOf(address))
                + ")");

        // Modes other than 0 and 1 leave the header and hint untouched, although the content line
        // is always set.
        if (mode == 0) {
            header.f(
                    strings.b("add", "")
                    + strings.b("linkman", "")
                    + ":");
            hintLabel.f(strings.b("verify_add_tip", ""));
        } else if (mode == 1) {
            header.f(strings.b("verify_reject_title", ""));
            hintLabel.f(strings.b("verify_reject_info", ""));
        }

        super.b_();
    }

    static String setInputText(VerifyMessageForm form, String text) {
        form.inputText = text;
        return text;
    }

    static String getInputMsg(VerifyMessageForm form) {
        return form.inputMsg;
    }

    static a.b.a.ao getInputField(VerifyMessageForm form) {
        return form.inputField;
    }

    static a.b.a.q getParentScreen(VerifyMessageForm form) {
        return form.parentScreen;
    }

    static String getTargetId(VerifyMessageForm form) {
        return form.targetId;
    }

    static String getInputText(VerifyMessageForm form) {
        return form.inputText;
    }

    /**
     * Sends the add request (mode 0) or the reject reply (otherwise),
     * then returns to the parent screen.
     */
    static void submit(VerifyMessageForm form) {
        // Only mode 0 sends an add request; every other mode, not only 1, takes the reply branch.
        if (form.mode == 0) {
            SessionManager.getConnection().addContact(form.targetId, 0L, 1, form.inputText);
        } else {
            SessionManager.getConnection().addBuddy((byte) 1, form.targetId, 0L, "", form.inputText);
        }
        form.parentScreen.b_();
    }
}
