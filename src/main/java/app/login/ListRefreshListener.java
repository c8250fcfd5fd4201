/*
 * When g() holds, a tap opens the owner's selection only if the list is focused and the same index
 * was tapped last. The index is then stored, so the first tap selects and the second opens.
 */
package app.login;
import app.account.MainScreen;

final class ListRefreshListener implements a.b.a.b.b {
	ListRefreshListener(MessageList messagelist,MainScreen screen) {
		this.messagelist=messagelist;
	}
	public final void a(a.b.a.b.a_2 c) {
		if(a.b.a.m.d().g()){
			int cur = messagelist.h();
			if (MessageList.getOwner(messagelist).getFocused() == messagelist&&MessageList.getLastSelected(messagelist) == cur)
				MainScreen.openSelected(MessageList.getOwner(messagelist));

			MessageList.setLastSelected(messagelist,messagelist.h());
		}
	}
	private final MessageList messagelist;
}
