/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/** List: rows painted by a cell renderer; UP/DOWN (LEFT/RIGHT when horizontal) move the selection,
 *  FIRE or a tap fires the action listeners; change listeners hear every new selected index. */
public class x extends g_2 implements ui.ListView {
    a.b.a.f.c model;
    a.b.a.f.b renderer = new a.b.a.f.a_2(false);
    int sel, scroll;
    boolean horizontal, cyclic = true, fixedSel, flagD, active = true;
    private Vector actionListeners, changeListeners;

    public x() { this(new Vector()); }
    public x(Vector items) { super("List"); model = new a.b.a.f.c(items); focusable = true; }
    public x(Object[] items) { this(toVector(items)); }
    static Vector toVector(Object[] a) {
        Vector v = new Vector();
        for (int n = 0; a != null && n < a.length; n++) v.addElement(a[n]);
        return v;
    }
    protected x(Vector items, String uiid) { this(items); d(uiid); }

    /** setListCellRenderer. */
    public void a(a.b.a.f.b r) { renderer = r; }
    /** addActionListener. */
    public void a(a.b.a.b.b l) { addActionListener(l); }
    public void addActionListener(a.b.a.b.b l) { if (actionListeners == null) actionListeners = new Vector(); actionListeners.addElement(l); }
    public void addChangeListener(a.b.a.b.b l) { if (changeListeners == null) changeListeners = new Vector(); changeListeners.addElement(l); }
    static void fire(Vector ls, Object src) {
        for (int n = 0; ls != null && n < ls.size(); n++) ((a.b.a.b.b) ls.elementAt(n)).a(new a.b.a.b.a_2(src));
    }
    void fireAction() { fire(actionListeners, this); }
    public void a_(boolean v) { fixedSel = v; }
    public void d(boolean v) { flagD = v; }
    public void setActive(boolean v) { active = v; }
    public void setCyclic(boolean v) { cyclic = v; }
    public void setHorizontal(boolean v) { horizontal = v; }
    public boolean isHorizontal() { return horizontal; }

    /** setSelectedIndex (clamped to the rows). */
    public void d(int n) {
        int size = model.a();
        n = size == 0 ? 0 : Math.max(0, Math.min(size - 1, n));
        boolean changed = n != sel;
        sel = n;
        if (changed) fire(changeListeners, this);
        Z();
    }
    public void setSelectedIndex(int n) { d(n); }
    /** getSelectedIndex. */
    public int h() { return sel; }
    public int getSelectedIndex() { return sel; }
    public Object getSelectedItem() { return model.getItemAt(sel); }
    /** The list's cursor: the list itself, whose getItem() is the selected item. */
    public x getCursor() { return this; }
    public Object getItem() { return getSelectedItem(); }
    /** getModel. */
    public a.b.a.f.c k() { return model; }
    public a.b.a.f.c getModel() { return model; }
    /**
     * The selected index is kept in this list rather than in the model, unlike the public List,
     * whose ListModel holds the selection, so replacing the model here resets the selection to row
     * 0 and fires no change listener.
     */
    public void setModel(a.b.a.f.c m) { model = m; sel = 0; scroll = 0; Z(); }
    public int getItemCount() { return model.a(); }

    g_2 cell(int n) { return renderer.a(this, model.getItemAt(n), n, n == sel); }
    int rowSize(int n, int innerW) {
        g_2 c = cell(n);
        return c == null ? 0 : horizontal ? c.prefWidth() : c.prefHeightFor(innerW);
    }
    protected int[] calcPreferredSize() {
        int a = 0, b = 0;
        for (int n = 0; n < model.a(); n++) {
            g_2 c = cell(n);
            if (c == null) continue;
            int cw = c.prefWidth(), ch = c.prefHeightFor(-1);
            if (horizontal) { a += cw; b = Math.max(b, ch); } else { a = Math.max(a, cw); b += ch; }
        }
        return horizontal ? new int[] { a, b } : new int[] { Math.max(a, 20), Math.max(b, 10) };
    }
    protected int calcHeight(int innerW) {
        if (horizontal || innerW < 0) return calcPreferredSize()[1];
        int b = 0;
        for (int n = 0; n < model.a(); n++) b += rowSize(n, innerW);
        return Math.max(b, 10);
    }
    public void paint(t g) {
        a.b.a.g.e s = getStyle();
        int iw = w - s.pad[2] - s.pad[3], ih = h - s.pad[0] - s.pad[1], size = model.a();
        if (sel >= size) sel = Math.max(0, size - 1);
        int view = horizontal ? iw : ih, pos = 0, selStart = 0, selEnd = 0;
        int[] at = new int[size + 1];
        for (int n = 0; n < size; n++) { at[n] = pos; pos += rowSize(n, iw); }
        at[size] = pos;
        if (size > 0) { selStart = at[sel]; selEnd = at[sel + 1]; }
        if (selEnd - scroll > view) scroll = selEnd - view;
        if (selStart < scroll) scroll = selStart;
        if (scroll > Math.max(0, pos - view)) scroll = Math.max(0, pos - view);
        for (int n = 0; n < size; n++) {
            int a0 = at[n] - scroll, len = at[n + 1] - at[n];
            if (a0 + len <= 0 || a0 >= view) continue;
            int cx = s.pad[2] + (horizontal ? a0 : 0), cy = s.pad[0] + (horizontal ? 0 : a0);
            int cw = horizontal ? len : iw, ch = horizontal ? ih : len;
            if (n == sel && hasFocus()) {
                g_2 f = renderer.c_();
                if (f != null) { f.w = cw; f.h = ch; g.push(cx, cy, cw, ch); f.paintComponent(g); g.pop(); }
            }
            g_2 c = cell(n);
            if (c == null) continue;
            c.parent = null; c.x = cx; c.y = cy; c.w = cw; c.h = ch;
            c.layoutChildren();
            g.push(cx, cy, cw, ch);
            c.paintComponent(g);
            g.pop();
        }
        if (!horizontal && pos > view && scrollVisible) {
            int bw = a.b.a.g.g.a().b().a();
            g.setColor(0xFF6600);
            g.fillRect(w - bw, scroll * h / pos, bw, Math.max(4, view * h / pos));
        }
    }
    /** The selected row (vertical lists). */
    int[] focusSpan() {
        if (horizontal || sel >= model.a()) return super.focusSpan();
        a.b.a.g.e s = getStyle();
        int iw = w - s.pad[2] - s.pad[3], top = s.pad[0] - scroll;
        for (int n = 0; n < sel; n++) top += rowSize(n, iw);
        return new int[] { top, top + rowSize(sel, iw) };
    }
    /** Row index at a screen point, -1 when none. */
    public int g(int px, int py) {
        if (!contains(px, py)) return -1;
        a.b.a.g.e s = getStyle();
        int iw = w - s.pad[2] - s.pad[3];
        int d = (horizontal ? px - absX() - s.pad[2] : py - absY() - s.pad[0]) + scroll, pos = 0;
        for (int n = 0; n < model.a(); n++) {
            pos += rowSize(n, iw);
            if (d < pos) return n;
        }
        return -1;
    }
    int back() { return horizontal ? Canvas.LEFT : Canvas.UP; }
    int fwd() { return horizontal ? Canvas.RIGHT : Canvas.DOWN; }
    public boolean handlesKey(int ga) {
        return (ga == back() && sel > 0) || (ga == fwd() && sel < model.a() - 1);
    }
    public boolean takesFire() { return true; }
    public void keyPressed(int key) {
        int ga = m.d().f(key);
        if (ga == back() && sel > 0) d(sel - 1);
        else if (ga == fwd() && sel < model.a() - 1) d(sel + 1);
    }
    public void keyReleased(int key) { if (m.d().f(key) == Canvas.FIRE) fireAction(); }
    public void pointerReleased(int px, int py) { int n = g(px, py); if (n >= 0) { d(n); fireAction(); } }
}
