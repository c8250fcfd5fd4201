package app.account;

import app.chat.store.ContactEntry;

/**
 * The details of a chat partner: name, and account id with its site; back returns to the chat
 * window.
 */
final class ContactDetailForm
	extends a.b.a.q {

  ContactDetailForm(ContactEntry contact, ChatWindow owner) {
	a.b.a.g.g strings = a.b.a.g.g.a();
	f(strings.b("linkman", ""));
	String id = contact.getKey();
	f(new a.b.a.w(contact.getDisplayName()));
	f(new a.b.a.w(ContactEntry.stripPrefix(id) + "("
				  + AddRequestScreen.getTypeName(ContactEntry.platformOf(id)) + ")"));
	b(new DetailBackCommand(owner, strings.b("back", "")));
  }
}
