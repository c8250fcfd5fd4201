/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;

/** Container: children with layout constraints; BoxLayout Y by default. */
public class i extends g_2 implements ui.Container {
    final Vector children = new Vector();
    private final Vector constraints = new Vector();
    a.b.a.e.c layout;
    int scrollY;

    public i() { this(new a.b.a.e.b(2)); }
    public i(a.b.a.e.c layout) { super("Container"); this.layout = layout; }
    protected i(String uiid) { super(uiid); layout = new a.b.a.e.b(2); }

    public void a(a.b.a.e.c l) { layout = l; }
    public void setLayout(a.b.a.e.c l) { layout = l; }
    public void setLayer(a.b.a.e.c l) { layout = l; }
    /** addComponent(constraint, component). */
    public void a(Object constraint, g_2 c) { addAt(c, constraint); }
    public void add(Object constraint, app.ui.Component c) { addAt((g_2) c, constraint); }
    /** addComponent. */
    public void f(g_2 c) { addAt(c, null); }
    public void addComponent(ui.Component c) { addAt((g_2) c, null); }
    public void append(app.ui.Component c) { addAt((g_2) c, null); }
    void addAt(g_2 c, Object constraint) {
        if (c.parent != null) c.parent.removeComponent(c);
        c.parent = this;
        children.addElement(c);
        constraints.addElement(constraint);
        Z();
    }
    public void removeComponent(g_2 c) {
        int n = children.indexOf(c);
        if (n < 0) return;
        children.removeElementAt(n);
        constraints.removeElementAt(n);
        c.parent = null;
        q f = getComponentForm();
        if (f != null && f.focused != null && (f.focused == c || (c instanceof i && ((i) c).isAncestorOfFocus(f.focused)))) f.focused = null;
        Z();
    }
    public void removeAll() {
        while (children.size() > 0) removeComponent((g_2) children.elementAt(0));
    }
    public void removeAllComponents() { removeAll(); }
    public g_2 getComponentAt(int n) { return (g_2) children.elementAt(n); }
    public int getComponentCount() { return children.size(); }
    public Object constraintOf(g_2 c) { int n = children.indexOf(c); return n < 0 ? null : constraints.elementAt(n); }
    /** revalidate: layout is redone at every paint, so this only repaints. */
    public void as() { Z(); }
    public void revalidate() { Z(); }
    public void refresh() { Z(); }

    protected int[] calcPreferredSize() { return layout.size(this, -1); }
    protected int calcHeight(int innerW) { return layout.size(this, innerW)[1]; }
    void layoutChildren() {
        a.b.a.g.e s = getStyle();
        int iw = w - s.pad[2] - s.pad[3], ih = h - s.pad[0] - s.pad[1], full = Math.max(ih, contentHeight(iw, ih));
        layout.layout(this, s.pad[2], s.pad[0], iw, full);
        if (scrollableY) keepFocusVisible(s.pad[0], ih, full);
    }
    /** Height given to the layout; scrollable forms and containers give their full preferred height. */
    int contentHeight(int iw, int ih) { return scrollableY ? calcHeight(iw) : ih; }
    boolean scrollableY;
    /** setScrollableY: children taller than the container scroll in it; the focused descendant is kept in view. */
    public void setScrollableY(boolean v) { scrollableY = v; scrollY = 0; Z(); }
    /** Scrolls so that the focused descendant (a list: its selected row) lies inside the inner height ih. */
    private void keepFocusVisible(int padTop, int ih, int full) {
        q f = getComponentForm();
        g_2 c = f == null ? null : f.focused;
        if (c != null && c != this && isAncestorOfFocus(c)) {
            int[] span = c.focusSpan();
            int at = c.absY() - absY() + scrollY - padTop;
            if (at + span[1] - scrollY > ih) scrollY = at + span[1] - ih;
            if (at + span[0] < scrollY) scrollY = at + span[0];
        }
        scrollY = Math.max(0, Math.min(scrollY, full - ih));
    }
    int childOffX() { return 0; }
    int childOffY() { return -scrollY; }
    boolean isAncestorOfFocus(g_2 c) {
        for (g_2 p = c; p != null; p = p.parent) if (p == this) return true;
        return false;
    }
    public void paint(t g) { paintChildren(g); }
    void paintChildren(t g) {
        for (int n = 0; n < children.size(); n++) {
            g_2 c = (g_2) children.elementAt(n);
            if (!c.visible || c.w <= 0 || c.h <= 0) continue;
            g.push(c.x + childOffX(), c.y + childOffY(), c.w, c.h);
            c.paintComponent(g);
            g.pop();
        }
    }
    /** Focusable components of this subtree in order. */
    public void collectFocusable(Vector out) {
        for (int n = 0; n < children.size(); n++) {
            g_2 c = (g_2) children.elementAt(n);
            if (!c.visible) continue;
            if (c.isFocusable()) out.addElement(c);
            if (c instanceof i) ((i) c).collectFocusable(out);
        }
    }
    /** Deepest visible child at screen point. */
    g_2 componentAt(int px, int py) {
        for (int n = children.size() - 1; n >= 0; n--) {
            g_2 c = (g_2) children.elementAt(n);
            if (!c.visible || !c.contains(px, py)) continue;
            if (c instanceof i) { g_2 d = ((i) c).componentAt(px, py); if (d != null) return d; }
            return c;
        }
        return null;
    }
}
