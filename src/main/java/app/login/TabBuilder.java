/*
 * Renders each tab of a list as an item with a fixed 80 by 32 size. The item shows the entry's
 * text and icon and takes MainScreen's selected or normal tab style.
 */
package app.login;
import app.account.MainScreen;

import a.b.a.g_2;

/**
 * Tab item
 *
 */
final class TabBuilder implements a.b.a.f.b {
    /**
     * @param screen
     * @param source
     */
	
    public TabBuilder(MainScreen screen, a.b.a.ak source) {
		   super();
		   this.source = source;
		   
		   selectedStyle = (a.b.a.u) MainScreen.tabSelIcons;
		   normalStyle = (a.b.a.u) MainScreen.mainTabIcons;
		}

		public g_2 a(a.b.a.x list, Object value, int index, boolean selected) {
			// Values that are not a_2, including null, are wrapped as an a_2 of their string form;
			// null becomes the text "null".
			if (value == null || !(value instanceof a.b.a.a_2))
				value=new a.b.a.a_2(value+"");
		    String text = ((a.b.a.a_2) value).ap();
		    a.b.a.u icon = ((a.b.a.a_2) value).aq();
		    
		    int width = 80;
		    int height = 32;
		    
		    list.r();
		    list.af();
		    source.r();
		    list.A();
		    
		    a.b.a.w item = new a.b.a.w(text);
		    item.d("Tab");
		    item.a(new a.b.a.c.a_2(width, height));
		    item.n(true);

		    item.r().a((a.b.a.g.a_2) null);
		    item.r().b(0, 0, 0, 0);
			item.af().c(0);
			item.r().b(16777215);
		    
		    item.a(icon);
		    
		    // Only the passed selected flag picks the style; nothing is kept between calls.
		    if (selected) {
		        item.r().a(selectedStyle);
		    }
		    else {
		    	item.r().a(normalStyle);
		    }
		    
		    item.d(4);
		    
		    return item;
		}

    /**
     * Returns null; this builder supplies no separate component of its own.
     */
    public g_2 c_() {
		return null;
	}

    private a.b.a.ak source;	

    private a.b.a.u selectedStyle;
    private a.b.a.u normalStyle;

}
