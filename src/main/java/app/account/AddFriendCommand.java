/*
 * Two commands share this name. Built by the main screen (add_friend), it opens the add-friend
 * form. Built by the form (addFriend), it asks the server to add the chosen account type and name
 * and goes back to the main screen; the server's answer arrives as a system message, or as the
 * verification form when the friend must approve. An empty name only shows name_empty.
 */
package app.account;

import app.chat.store.Contact;

final class AddFriendCommand extends ui.Command {
	private final AddFriendForm form;
	private final a.b.a.g.g strings;

	AddFriendCommand(MainScreen owner, String label) {
		this(null, label, null);
	}

	AddFriendCommand(AddFriendForm form, String label, a.b.a.g.g strings) {
		super(label);
		this.form = form;
		this.strings = strings;
	}

	public final void a(a.b.a.b.a_2 event) {
		if (form == null) {
			new AddFriendForm().b_();
			return;
		}
		String name = AddFriendForm.getUsernameField(form).l();
		if (name == null || name.trim().length() == 0) {
			AlertForm alert = new AlertForm(strings.b("name_empty", ""));
			alert.f(new a.b.a.f_2(strings.b("ok", "")));
			alert.b_();
			return;
		}
		MainScreen.addContact(Contact.buildPrefixedName(AddFriendForm.getAccountTypeChoice(form).h(), name));
		MainScreen.getInstance().b_();
	}
}
