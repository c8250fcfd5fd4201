package app.account;

import app.chat.store.SessionManager;

/**
 * Deletes all system messages, from the store and from the pager, and stops the entry's blinking.
 */
final class DeleteSysCommand extends ui.Command {
	private final MainScreen owner;

	DeleteSysCommand(MainScreen owner, String label) {
		super(label);
		this.owner = owner;
	}

	public final void a(a.b.a.b.a_2 event) {
		SessionManager.getInstance().getLogStore().clearMessages();
		owner.sysMessageScreen.clearMessages();
		owner.systemMessages.messages.removeAllElements();
		owner.hasSystemMsg = false;
		owner.setSystemMessageAlert(false);
		owner.onFriendChanged(owner.systemMessages);
	}
}
