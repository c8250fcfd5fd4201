package app.account;

import a.b.a.f_2;

/**
 * Leaves the contact details and shows the chat window again.
 */
final class DetailBackCommand
	extends f_2 {
  private final ChatWindow owner;

  DetailBackCommand(ChatWindow owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	owner.b_();
  }
}
