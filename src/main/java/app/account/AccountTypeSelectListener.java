package app.account;

import app.chat.store.Contact;
import app.ui.model.ListModel;

/**
 * A new account type keeps the account being edited in the slot of its type and brings back the
 * one kept for the new type (or an empty account), with that type's saved names.
 */
final class AccountTypeSelectListener implements a.b.a.b.b {

	private final LoginForm form;

	AccountTypeSelectListener(LoginForm form) {
		this.form = form;
	}

	public final void a(a.b.a.b.a_2 event) {
		int type = LoginForm.getAccountTypeChoice(form).getSelectedIndex();
		Contact account = LoginForm.getAccount(form);
		if (account.getType() == type) {
			return;
		}
		Contact[] slots = LoginForm.getAccountSlots(form);
		slots[LoginForm.slotIndexOf(form, account.getType())] = account;
		Contact kept = slots[LoginForm.slotIndexOf(form, type)];
		LoginForm.setAccount(form, kept != null ? kept : new Contact(type, ""));
		LoginForm.getUsernameField(form).setModel(new ListModel(LoginForm.listAccountNames(form)));
		LoginForm.updateFields(form);
	}
}
