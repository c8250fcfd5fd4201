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
public final class MoveIntoBlackCommand extends ui.Command {
	public MoveIntoBlackCommand(MainScreen screen,String name) {
		super(name);
		this.screen = screen;

	}

	/**
	 * Acts only when b is set and the current list selection is a Vector that resolves to a
	 * contact. Contacts already in the blacklist are left untouched.
	 */
	public void a(a.b.a.b.a_2 c) {
		if (!b
	
		)
			return;
		Object o = MainScreen.getSelectedNode(screen).data;
		ContactEntry contact = null;
		if (o instanceof Vector)
			contact = MainScreen.getFriend(screen,MainScreen.getSelectedNode(screen));

		if (contact == null)
			return;

		if(!contact.isBlacklisted())
		{
			Group  group;
			// The group table is keyed by Long, so the id must be boxed before lookup.
			group = (Group) ((Hashtable) SessionManager.getInstance().getGroupStore().getData()).get(new Long(Group.blacklistGroupId));
			SessionManager.addToBlacklist(contact.getKey());
			
		}
		else {
				return;
		}

		Group  group;

		// The selected slot is refreshed only when the list view currently shows a group whose
		// order matches the remembered selection.
		if (MainScreen.getSelectedNode(screen).parent.data instanceof Group) {
			group = (Group) MainScreen.getSelectedNode(screen).parent.data;
			if (group.getMembers().contains(contact)) {
				MainScreen.getManageMenu(screen).getCommands()[0] = (MainScreen.getMoveOutBlackCommand(screen));
			}
		}
	}

	private final MainScreen screen;
}
