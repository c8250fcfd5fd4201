package app.login;

import app.account.MainScreen;
import app.chat.store.SessionManager;
import app.chat.store.ContactEntry;
import app.chat.store.Group;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 将选中的本地联系人加入黑名单分组，并更新分组标题
 *
 */
public final class RefreshCommand extends ui.Command {
	public RefreshCommand(MainScreen lp,String name) {
		super(name);
		this.lp = lp;

	}

	/**
	 * Acts only when b is set and the current list selection is a Vector that resolves to a
	 * contact. Contacts already in the blacklist are left untouched.
	 */
	public void a(a.b.a.b.a_2 c) {
		if (!b
	
		)
			return;
		Object o = MainScreen.getList(lp).data;
		ContactEntry ce = null;
		if (o instanceof Vector)
			ce = MainScreen.findContact(lp,MainScreen.getList(lp));

		if (ce == null)
			return;

		if(!ce.isBlacklisted())
		{
			Group  group;
			// The group table is keyed by Long, so the id must be boxed before lookup.
			group = (Group) ((Hashtable) SessionManager.getInstance().getGroupStore().getData()).get(new Long(Group.blacklistGroupId));
			SessionManager.addToBlacklist(ce.getKey());
			
		}
		else {
				return;
		}

		Group  group;

		// The selected slot is refreshed only when the list view currently shows a group whose
		// order matches the remembered selection.
		if (MainScreen.getList(lp).parent.data instanceof Group) {
			group = (Group) MainScreen.getList(lp).parent.data;
			if (group.getMembers().contains(ce)) {
				MainScreen.getSlots(lp).getCommands()[0] = (MainScreen.getSelectedItem(lp));
			}
		}
	}

	private final MainScreen lp;
}
