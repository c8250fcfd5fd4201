/*
 * Opens a detail form for the contact at the selected tab's index, passing the chat window along.
 */
package app.account;

import app.chat.store.ContactEntry;
import a.b.a.f_2;

final class OpenContactCommand
	extends f_2 {
  private final ChatWindow owner;

  OpenContactCommand(ChatWindow owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	ContactDetailForm screen =
		new ContactDetailForm((ContactEntry) ChatWindow.getContacts(owner).elementAt(
		ChatWindow.getTabs(owner).i()), owner);
	screen.b_();
  }
}
