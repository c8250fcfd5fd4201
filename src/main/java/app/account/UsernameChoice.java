package app.account;

import app.chat.store.Contact;
import app.ui.ChoiceBox;
import app.ui.TextArea;
import app.ui.model.ListModel;

import java.util.Vector;

/**
 * The login form's account names. Its last row is the "input name" prompt: picking it opens a
 * text box, and the typed name becomes a new account of the current type, kept in the form's
 * slot for that type (the list's first row).
 */
final class UsernameChoice extends ChoiceBox {

	private final LoginForm form;

	UsernameChoice(LoginForm form, Vector names) {
		super(names);
		this.form = form;
	}

	public final void onAccountSelected(boolean picked) {
		if (picked && getSelectedIndex() == getItemCount() - 1) {
			a.b.a.m.d().edit(new TextArea() {
				public void commitText(String name) {
					nameTyped(name.trim());
				}
			});
		}
		super.onAccountSelected(picked);
	}

	final void nameTyped(String name) {
		Contact account = new Contact(LoginForm.getAccount(form).getType(), name);
		LoginForm.setAccount(form, account);
		// An empty entry leaves the name empty and the prompt shown, so the login refuses it.
		if (name.length() > 0) {
			LoginForm.getAccountSlots(form)[LoginForm.slotIndexOf(form, account.getType())] = account;
			setModel(new ListModel(LoginForm.listAccountNames(form)));
		}
		LoginForm.updateFields(form);
	}
}
