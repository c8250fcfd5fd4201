/*
 * Renders each entry of the chat window's tab list as a fixed-size label sized by the owner's
 * tabWidth and tabHeight. The three styles are captured once in the constructor. Values that are
 * not a_2 items are wrapped using their string form. The contact is read from the item's CONTACT
 * property to pick the style.
 */
package app.account;

import app.chat.store.ContactEntry;
import a.b.a.g_2;

final class TabProvider
	implements a.b.a.f.b {
  private final ChatWindow owner;

  public TabProvider(ChatWindow owner,
					 a.b.a.ak model) {
	super();
	this.owner = owner;
	this.normalStyle = ChatWindow.DEFAULT_STYLE;
	this.tabIcon = AppMain.resources.b("tab_icon");
	this.attentionStyle = ChatWindow.ATTENTION_STYLE;
  }

  public final g_2 a(a.b.a.x list, Object value,
							 int index, boolean isSelected) {
	a.b.a.a_2 tabItem;
	// A null value becomes an item with the text "null", because concatenation turns null into
	// that string.
	if ( ((value == null) ||
		  (! (value instanceof a.b.a.a_2)))) {
	  tabItem = new a.b.a.a_2(value + "");
	}
	else {
	  tabItem = (a.b.a.a_2) value;
	}
	ContactEntry contact =
		(ContactEntry)
		tabItem.c("CONTACT");
	a.b.a.w tab =
		new a.b.a.w(tabItem.ap());
	tab.d("Tab");
	// A new dimension is built on each call, so changes to the owner's tab size apply at the next
	// render.
	tab.a(new a.b.a.c.a_2(owner.tabWidth, owner.tabHeight));
	tab.n(true);
	tab.r().a( (a.b.a.g.a_2) null);
	tab.r().b(0, 0, 0, 0);
	tab.af().c(0);
	tab.r().b(0xFFFFFF);
	tab.d(4);
	tab.p(false);
	// Style priority: the selected tab gets the icon beside the partner's name and SELECTED_STYLE;
	// else a contact with unread messages gets attentionStyle; else normalStyle.
	if (index == list.h()) {
	  tab.a(tabIcon);
	  tab.r().a(ChatWindow.SELECTED_STYLE);
	}
	else if ( ((contact != null) &&
			   (contact.messages != null) &&
			   (contact.messages.size() > 0))) {
	  tab.r().a(attentionStyle);
	}
	else {
	  tab.r().a(normalStyle);
	}
	return tab;
  }

  /**
   * Returns null for this member of the interface.
   */
  public final g_2 c_() {
	return null;
  }

  private a.b.a.u normalStyle;
  private a.b.a.u tabIcon;
  private a.b.a.u attentionStyle;
}
