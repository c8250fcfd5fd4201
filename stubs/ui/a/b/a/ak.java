/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/** TabbedPane: a horizontal list of tab titles (items are Buttons holding title and icon) over the
 *  selected tab's component. LEFT/RIGHT switch tabs; tab listeners hear every switch. */
public class ak extends i {
    final x tabs = new x(new Vector());
    private final Vector contents = new Vector();
    private Vector tabListeners;
    private g_2 shown;

    public ak() {
        super(new a.b.a.e.a_2());
        d("TabbedPane");
        tabs.setHorizontal(true);
        tabs.d("Tabs");
        a.b.a.f.a_2 r = new a.b.a.f.a_2(false);
        r.d("Tab");
        tabs.a(r);
        tabs.addChangeListener(new a.b.a.b.b() { public void a(a.b.a.b.a_2 e) { select(tabs.h()); } });
        a("North", tabs);
    }
    public void addTab(String title, ui.Component content) {
        tabs.model.addItem(new a_2(title));
        contents.addElement(content);
        if (contents.size() == 1) select(0);
        Z();
    }
    /** getTabCount. */
    public int h() { return contents.size(); }
    /** getSelectedIndex. */
    public int i() { return tabs.h(); }
    /** removeTabAt. */
    public void d(int n) { removeAt(n); }
    public void removeAt(int n) {
        if (n < 0 || n >= contents.size()) return;
        g_2 c = (g_2) contents.elementAt(n);
        contents.removeElementAt(n);
        tabs.model.removeItemAt(n);
        if (c == shown) { removeComponent(c); shown = null; }
        int k = tabs.sel;
        if (n < k || k >= contents.size()) k--;
        k = Math.max(0, k);
        tabs.sel = k;
        select(k);
        Z();
    }
    public x getTabBar() { return tabs; }
    public int getSelectedIndex() { return tabs.h(); }
    public void setSelectedIndex(int n) { tabs.d(n); select(tabs.h()); }
    public g_2 getTabComponentAt(int n) { return (g_2) contents.elementAt(n); }
    public void addTabListener(a.b.a.b.b l) { if (tabListeners == null) tabListeners = new Vector(); tabListeners.addElement(l); }
    void select(int n) {
        if (n < 0 || n >= contents.size()) return;
        g_2 c = (g_2) contents.elementAt(n);
        if (c == shown) return;
        q f = getComponentForm();
        if (shown != null) removeComponent(shown);
        shown = c;
        a("Center", c);
        a.b.a.x.fire(tabListeners, this);
        if (f != null) f.focusFirstIn(c);
    }
    public boolean handlesKey(int ga) { return (ga == Canvas.LEFT || ga == Canvas.RIGHT) && contents.size() > 1; }
    public void keyPressed(int key) {
        int ga = m.d().f(key), n = contents.size();
        if (n < 2) return;
        int k = tabs.h() + (ga == Canvas.LEFT ? -1 : ga == Canvas.RIGHT ? 1 : 0);
        if (!tabs.cyclic && (k < 0 || k >= n)) return;
        setSelectedIndex((k + n) % n);
    }
}
