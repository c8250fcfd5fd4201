package app.account;

import app.chat.store.ContactEntry;
import a.b.a.f_2;

final class ChatAddFriendCommand
	extends f_2 {
  private final ChatWindow owner;

  ChatAddFriendCommand(ChatWindow owner, String s) {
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
		ChatWindow.getContacts(owner).elementAt(ChatWindow.getTabs(owner).i());
	MainScreen.getInstance();
	MainScreen.addContact(contact.getKey());
  }
}
