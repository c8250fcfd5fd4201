package app.account;

import a.b.a.f_2;

/**
 * Sends the text typed in the chat window to the partner of its front tab.
 */
final class ChatSendCommand
	extends f_2 {
  private final ChatWindow owner;

  ChatSendCommand(ChatWindow owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	owner.send();
  }
}
