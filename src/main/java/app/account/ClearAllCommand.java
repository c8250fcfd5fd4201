package app.account;

import a.b.a.f_2;

final class ClearAllCommand
	extends f_2 {
  private final ChatWindow owner;

  ClearAllCommand(ChatWindow owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	// The count is read before removal because the loop below removes that many chat rows;
	// removing from the highest index down keeps lower indexes valid.
	int i = ChatWindow.getTabs(owner).h();
	// 清空当前显示的联系人列表
	for (int j = i - 1; j >= 0; --j)
	  ChatWindow.getTabs(owner).d(j);
	ChatWindow.getContacts(owner).removeAllElements();
	// 每移除一个标签就从会话列表中删去一行
	for (int k = 0; k < i; ++k) {
	  MainScreen.getChatRoot(MainScreen.getInstance())
		  .removeChild(null,
				 ChatWindow.firstChatRow);
	}
	MainScreen.getInstance().b_();
  }
}
