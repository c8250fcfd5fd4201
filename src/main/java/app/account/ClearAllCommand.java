package app.account;

import a.b.a.f_2;

final class ClearAllCommand
	extends f_2 {
  private final ContactListScreen owner;

  ClearAllCommand(ContactListScreen owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	// The count is read before removal because the loop below adds back that many entries;
	// removing from the highest index down keeps lower indexes valid.
	int i = ContactListScreen.getTabs(owner).h();
	// 清空当前显示的联系人列表
	for (int j = i - 1; j >= 0; --j)
	  ContactListScreen.getTabs(owner).d(j);
	ContactListScreen.getContacts(owner).removeAllElements();
	// 每移除一个标签就在联系人列表中补回一项
	for (int k = 0; k < i; ++k) {
	  MainScreen.getInstance().getContactList()
		  .b().a(null,
				 ContactListScreen.DEFAULT_GROUP);
	}
	MainScreen.getInstance().b_();
  }
}
