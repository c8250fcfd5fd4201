package app.login;
import app.account.MainScreen;

import a.b.a.g_2;
import app.chat.store.ContactEntry;

/**
 * 联系人列表项渲染器
 *
 */
final class BubbleRendererFactory implements a.b.a.f.b {
    /**
     * @param screen
     */
    public BubbleRendererFactory(MainScreen screen) {
	   super();
	   this.screen = screen;
	}

    /**
     * Builds one row for each ContactEntry. Any other value, or a failure while building, yields
     * null.
     */
    public g_2 a(a.b.a.x list, Object value, int index, boolean selected) {
		if (value != null && value instanceof ContactEntry) {
		    try {
			    ListEntry row = new ListEntry(screen);
			    ContactEntry item = (ContactEntry) value;
	
			    // Build incoming or outgoing messages
			    if (item.getOnlineState() == 1) {
					// Type 1 is built as incoming. Types 0 and 2 are built as outgoing. Any other
					// type keeps the plain row.
					MainScreen.setFriendIconFrame(screen, item, row, ((MessageList) list).blinkPhase);
				}
			    else if (item.getOnlineState() == 0||item.getOnlineState()==2) {
			    	MainScreen.setOfflineIconFrame(screen, item, row, ((MessageList) list).blinkPhase);
				}
			    
			    try {
			    	// If the display name can't be read, the row falls back to an empty label
			    	// instead of failing the whole row.
			    	row.f(item.getDisplayName());
			    } catch (Throwable t) {
			    	t.printStackTrace();
			    	row.f("");
			    }
			    
			    // Highlight current selection
			    if (selected) {
			    	// When X() is false, the highlight also depends on the owner's getMenu() being
			    	// non-null and a() being true.
			    	if(list.X()){
			    		row.r().a((a.b.a.u) MainScreen.treeSelBg);
			    	}
			    	if(!list.X()&&screen.getMenu()!=null&&screen.getMenu().a()){
			    		row.r().a((a.b.a.u) MainScreen.treeSelBg);
			    	}
			    }
			    
			    // 16777215 is 0xFFFFFF, which is white.
			    row.r().b(16777215);
			    row.r().c(0);
			    row.h(24);
			    
			    MainScreen.configureView((ui.theme.Style) row.r(), 2);
	
			    return row;
		    }
		    catch (Throwable t) {
		    	t.printStackTrace();
			}
		}

		return null;
	}

    public g_2 c_() {
    	return null;
	}

    
    private final MainScreen screen;
}
