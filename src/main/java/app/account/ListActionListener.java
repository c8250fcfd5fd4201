/*
 * Handles actions on the chat window's contact list, branching on the current tab. On the contact
 * tab, it takes the oldest pending contact off the main screen's queue, shows it and selects its
 * tab. On the message tab, it opens the request message tree when requests exist; otherwise it
 * opens the system message screen if that screen is enabled.
 */
package app.account;

import app.chat.store.Contact;

final class ListActionListener
	implements a.b.a.b.b {
  private final ChatWindow owner;

  ListActionListener(ChatWindow owner) {
	super();
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	if (!owner.contactList.b())
	  return;
	if (owner.contactList.c() == MainScreen.CONTACT_TAB) {
	  if ((MainScreen.getInstance().pendingContacts == null)
		  ||
		  (MainScreen.getInstance().pendingContacts.size() == 0)) {
		return;
	  }
	  Contact contactElement =
		  (Contact)
		  MainScreen.getInstance().pendingContacts.elementAt(0);
	  // Index 0 is taken and removed, so pending contacts are handled first in, first out.
	  MainScreen.getInstance().pendingContacts.removeElementAt(0);
	  ChatWindow.showContact(owner, contactElement);
	  // Selects the tab at the contact's position in the contacts vector after showContact has
	  // run.
	  ChatWindow.getTabs(owner).c_(ChatWindow.getContacts(owner).indexOf(contactElement));
	  return;
	}
	else if (owner.contactList.c() == MainScreen.MESSAGE_TAB) {
	  if ((MainScreen.getInstance().requestMessages.items != null)
		  &&
		  (MainScreen.getInstance().requestMessages.items.size() > 0)) {
		MainScreen.getInstance().getMessageTree().a(owner);
		MainScreen.getInstance().getMessageTree().b_();
	  }
	  else if (MainScreen.getInstance().sysEnabled) {
		SysMessageScreen sysMRetScreen =
			MainScreen.getInstance().sysMessageScreen;
		sysMRetScreen.a(owner);
		sysMRetScreen.b_();
	  }
	}
  }
}
