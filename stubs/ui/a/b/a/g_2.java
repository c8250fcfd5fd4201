/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Component: bounds, styles (unselected r(), selected af()), preferred size, focus, key and
 * pointer hooks. Obfuscated names first, readable aliases beside them.
 * Style sides: 0 top, 1 bottom, 2 left, 3 right.
 */
public class g_2 implements a.b.a.a.a_2, ui.Component, app.ui.Component {
    int x, y, w, h;
    i parent;
    private app.ui.style.Insets style, selStyle;
    String uiid;
    int prefW = -1, prefH = -1;
    boolean focusable, visible = true, enabled = true, borderPainted = true, scrollVisible = true, flagC, flagQ;
    private Vector focusListeners;
    private Hashtable props;

    public g_2() { this("Component"); }
    protected g_2(String uiid) { this.uiid = uiid; }

    // ---- styles
    public a.b.a.g.e r() { return getStyle(); }
    public a.b.a.g.e af() { return getSelectedStyle(); }
    public app.ui.style.Insets getStyle() {
        if (style == null) style = a.b.a.g.g.a().styleFor(uiid, false);
        return style;
    }
    public app.ui.style.Insets getSelectedStyle() {
        if (selStyle == null) selStyle = a.b.a.g.g.a().styleFor(uiid, true);
        return selStyle;
    }
    /** The style the component is drawn with now. */
    a.b.a.g.e cur() { return hasFocus() ? getSelectedStyle() : getStyle(); }
    /** setUIID: styles are taken again from the theme entries of that name. */
    public void d(String id) { uiid = id; style = selStyle = null; }
    public void setUIID(String id) { d(id); }
    public void setName(String id) { d(id); }

    // ---- sizes and layout
    public a.b.a.c.a_2 A() { return getPreferredSize(); }
    public a.b.a.c.a_2 getPreferredSize() { return new a.b.a.c.a_2(prefWidth(), prefHeightFor(-1)); }
    public void a(a.b.a.c.a_2 d) { prefW = d.getWidth(); prefH = d.getHeight(); }
    public void setPreferredSize(a.b.a.c.a_2 d) { a(d); }
    public void setMinimumSize(a.b.a.c.a_2 d) { a(d); }
    public int getPreferredWidth() { return prefWidth(); }
    public int getPreferredHeight() { return prefHeightFor(-1); }
    public void h(int height) { prefH = height; }
    public void setHeight(int height) { prefH = height; }
    public void setWidth(int width) { prefW = width; }
    /** Content size {w,h} without padding. */
    protected int[] calcPreferredSize() { return new int[] { 0, 0 }; }
    /** Content height for an inner width (wrapping components override it); -1 = unknown width. */
    protected int calcHeight(int innerW) { return calcPreferredSize()[1]; }
    int padW(a.b.a.g.e s) { return s.pad[2] + s.pad[3]; }
    public int prefWidth() {
        if (prefW > 0) return prefW;
        a.b.a.g.e s = getStyle();
        return calcPreferredSize()[0] + padW(s);
    }
    public int prefHeightFor(int width) {
        if (prefH > 0) return prefH;
        a.b.a.g.e s = getStyle();
        int iw = width < 0 ? -1 : Math.max(1, (prefW > 0 ? Math.min(prefW, width) : width) - padW(s));
        return calcHeight(iw) + s.pad[0] + s.pad[1];
    }
    public int outerWidth() { a.b.a.g.e s = getStyle(); return prefWidth() + s.mar[2] + s.mar[3]; }
    public int outerHeight(int availW) {
        a.b.a.g.e s = getStyle();
        return prefHeightFor(availW < 0 ? -1 : availW - s.mar[2] - s.mar[3]) + s.mar[0] + s.mar[1];
    }
    /** Gives the component an outer rectangle; it sits inside it less its margins. */
    public void place(int ox, int oy, int ow, int oh) {
        a.b.a.g.e s = getStyle();
        x = ox + s.mar[2]; y = oy + s.mar[0];
        w = Math.max(0, ow - s.mar[2] - s.mar[3]); h = Math.max(0, oh - s.mar[0] - s.mar[1]);
        layoutChildren();
    }
    void layoutChildren() { }
    public void setX(int v) { x = v; }
    public void setY(int v) { y = v; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return w; }
    public int getHeight() { return h; }
    /** Position on the screen (scroll offsets of the parents applied). */
    public int absX() { return parent == null ? x : parent.absX() + parent.childOffX() + x; }
    public int absY() { return parent == null ? y : parent.absY() + parent.childOffY() + y; }
    /** The part {top, bottom} (own coordinates) a scrolling container keeps in view while this has the focus. */
    int[] focusSpan() { return new int[] { 0, h }; }
    public boolean contains(int px, int py) { int ax = absX(), ay = absY(); return px >= ax && py >= ay && px < ax + w && py < ay + h; }

    // ---- painting
    /** Paints background, border and content at the component's origin (g already translated). */
    public void paintComponent(t g) {
        a.b.a.g.e s = cur();
        s.paintBackground(g, 0, 0, w, h);
        if (borderPainted && s.border != null) s.border.paint(g, 0, 0, w, h, hasFocus());
        g.setFont(s.font());
        paint(g);
    }
    /** Content painting in local coordinates. */
    public void paint(t g) { }
    public void Z() { m.d().repaint(); }
    public void repaint() { Z(); }

    // ---- state
    public boolean a() { return false; }
    public void h(boolean f) { focusable = f; }
    public void setFocusable(boolean f) { focusable = f; }
    public boolean isFocusable() { return focusable && visible && enabled; }
    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible; }
    public void setEnabled(boolean v) { enabled = v; }
    public void p(boolean v) { scrollVisible = v; }
    public void o(boolean v) { borderPainted = v; }
    public void setBorderVisible(boolean v) { borderPainted = v; }
    public void c(boolean v) { flagC = v; }
    public void q(boolean v) { flagQ = v; }
    public i getParent() { return parent; }
    public q getComponentForm() {
        g_2 c = this;
        while (c.parent != null) c = c.parent;
        return c instanceof q ? (q) c : null;
    }
    public boolean X() { return hasFocus(); }
    public boolean hasFocus() { q f = getComponentForm(); return f != null && f.focused == this; }
    public Object getClientProperty(String k) { return props == null ? null : props.get(k); }
    public void putClientProperty(String k, Object v) {
        if (props == null) props = new Hashtable();
        if (v == null) props.remove(k); else props.put(k, v);
    }

    // ---- listeners and input
    public void a(a.b.a.b.d l) { addFocusListener(l); }
    public void addFocusListener(a.b.a.b.d l) { if (focusListeners == null) focusListeners = new Vector(); focusListeners.addElement(l); }
    void fireFocus(boolean gained) {
        if (focusListeners == null) return;
        for (int n = 0; n < focusListeners.size(); n++) {
            a.b.a.b.d l = (a.b.a.b.d) focusListeners.elementAt(n);
            if (gained) l.a(this); else l.b(this);
        }
    }
    /** keyPressed: the toolkit calls c(key), which goes to keyPressed. */
    public void c(int key) { keyPressed(key); }
    public void keyPressed(int key) { }
    /** keyReleased. */
    public void b_(int key) { keyReleased(key); }
    public void keyReleased(int key) { }
    /** pointerReleased at screen coordinates. */
    public void b(int px, int py) { pointerReleased(px, py); }
    public void pointerReleased(int px, int py) { }
    /** True when the component itself uses this game action (the form then does not move focus). */
    public boolean handlesKey(int gameAction) { return false; }
    /** True when FIRE on the component does something (otherwise the form's default command runs). */
    public boolean takesFire() { return false; }
}
