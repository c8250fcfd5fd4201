package app.account;

import app.chat.store.ContactEntry;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;

import java.util.Vector;

/**
 * The chat history with one friend as MessageStore keeps it (so it outlives a restart): every
 * stored message as a bubble with its date and time, own messages (priority 1) on the right.
 * Back returns to the main screen.
 */
final class ChatLogScreen
	extends a.b.a.q {

  ChatLogScreen(ContactEntry friend) {
	a.b.a.g.g strings = a.b.a.g.g.a();
	f(strings.b("chat_log", "") + ":" + friend.getDisplayName());
	Vector log = SessionManager.getInstance().getLogStore().getMessagesFor(friend.getKey());
	a.b.a.g_2 bubble = null;
	// MessageStore keeps a conversation newest first; the history reads oldest first.
	for (int n = log == null ? -1 : log.size() - 1; n >= 0; n--) {
	  MessageInfo message = (MessageInfo) log.elementAt(n);
	  boolean own = message.getPriority() == 1;
	  bubble = AppMain.createMessage(own ? SessionManager.getContactStore().getCurrent().getEncodedDisplayName() : friend.getDisplayName(),
		  message.getText(), message.getCalendar(), AppMain.maxBubbleWidth, own, true, false);
	  f(bubble);
	}
	if (bubble != null)
	  scrollTo(bubble);
	b(new ReturnCommand(this, strings.b("back", "")));
  }
}
