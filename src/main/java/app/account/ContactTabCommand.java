package app.account;

import app.chat.store.ContactEntry;
import a.b.a.f_2;

final class ContactTabCommand
	extends f_2 {
  private final ContactListScreen owner;

  ContactTabCommand(ContactListScreen owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	// Does nothing unless flag b is set; otherwise sends status text for the contact at the
	// current tab index.
	if (!b)
	  return;
	ContactEntry contact =
		(ContactEntry)
		ContactListScreen.getContacts(owner).elementAt(ContactListScreen.getTabs(owner).i());
	MainScreen.getInstance();
	MainScreen.addContact(contact.getKey());
  }
}
