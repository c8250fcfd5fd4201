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
     * @param lp
     */
    public BubbleRendererFactory(MainScreen lp) {
	   super();
	   this.lp = lp;
	}

    /**
     * Builds one row for each ContactEntry. Any other value, or a failure while building, yields
     * null.
     */
    public g_2 a(a.b.a.x arg0, Object arg1, int arg2, boolean arg3) {
		if (arg1 != null && arg1 instanceof ContactEntry) {
		    try {
			    ListEntry animation = new ListEntry(lp);
			    ContactEntry item = (ContactEntry) arg1;
	
			    // Build incoming or outgoing messages
			    if (item.getOnlineState() == 1) {
					// Type 1 is built as incoming. Types 0 and 2 are built as outgoing. Any other
					// type keeps the plain animation.
					MainScreen.buildIncoming(lp, item, animation, ((MessageList) arg0).blinkPhase);
				}
			    else if (item.getOnlineState() == 0||item.getOnlineState()==2) {
			    	MainScreen.buildOutgoing(lp, item, animation, ((MessageList) arg0).blinkPhase);
				}
			    
			    try {
			    	// If the display name can't be read, the row falls back to an empty label
			    	// instead of failing the whole row.
			    	animation.f((item).getDisplayName());
			    } catch (Throwable t) {
			    	t.printStackTrace();
			    	animation.f("");
			    }
			    
			    // Highlight current selection
			    if (arg3) {
			    	// When X() is false, the highlight also depends on the owner's getMenu() being
			    	// non-null and a() being true.
			    	if(arg0.X()){
			    		animation.r().a((a.b.a.u) MainScreen.treeSelBg);
			    	}
			    	if(!arg0.X()&&lp.getMenu()!=null&&lp.getMenu().a()){
			    		animation.r().a((a.b.a.u) MainScreen.treeSelBg);
			    	}
			    }
			    
			    // 16777215 is 0xFFFFFF, which is white.
			    animation.r().b(16777215);
			    animation.r().c(0);
			    animation.h(24);
			    
			    MainScreen.setAlignment(animation.r(), 2);
	
			    return animation;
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

    
    private final MainScreen lp;
}
