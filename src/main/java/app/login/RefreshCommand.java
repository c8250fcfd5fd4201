package app.login;

import app.chat.store.AppContext;
import app.chat.store.ContactEntry;
import app.chat.store.Group;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 将选中的本地联系人加入黑名单分组，并更新分组标题
 *
 */
final class RefreshCommand extends a.b.a.f_2 {
	RefreshCommand(LoginSettings lp,String name) {
		super(name);
		this.lp = lp;

	}

	/**
	 * Acts only when b is set and the current list selection is a Vector that resolves to a
	 * contact. Non-local contacts are left untouched.
	 */
	public void a(a.b.a.b.a_2 c) {
		if (!b
	
		)
			return;
		Object o = LoginSettings.getList(lp).selection;
		ContactEntry ce = null;
		if (o instanceof Vector)
			ce = LoginSettings.findContact(lp,LoginSettings.getList(lp));

		if (ce == null)
			return;

		if(ce.isLocal())
		{
			Group  group;
			// The group table is keyed by Long, so the id must be boxed before lookup.
			group = (Group) ((Hashtable) AppContext.getInstance().getContacts().getGroupTable()).get(new Long(Group.blacklistGroupId));
			AppContext.addToGroup(group, ce);
			
		}
		else {
				return;
		}

		Group  group;

		// The selected slot is refreshed only when the list view currently shows a group whose
		// order matches the remembered selection.
		if (LoginSettings.getList(lp).view.selection instanceof Group) {
			group = (Group) LoginSettings.getList(lp).view.selection;
			if (group.order == lp.selectedOrder) {
				LoginSettings.getSlots(lp).slots()[0] = (LoginSettings.getSelectedItem(lp));
			}
		}
	}

	private final LoginSettings lp;
}
