/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Form: a title bar, the content (this container, scrolled vertically when taller than the
 * screen), and the soft-key bar n with the commands. One form is current on the Display.
 * show: b_() / show() (either may be overridden; both run the override chain once).
 * Keys: soft keys go to the commands; UP/DOWN move the focus unless the focused component
 * uses them; FIRE goes to the focused component, else to the default command.
 */
public class q extends i implements ui.Screen {
    final w title = new w("", "Title");
    final n bar = new n(this);
    g_2 focused;
    boolean titleVisible = true, barVisible = true, scrollable = true;
    private final Vector animations = new Vector();
    private boolean inShow;
    q previous;

    public q() { super("Form"); layout = new a.b.a.e.b(2); }
    public q(String t) { this(); f(t); }

    // ---- show
    public void b_() {
        if (inShow) { showNow(); return; }
        inShow = true;
        try { show(); } finally { inShow = false; }
    }
    public void show() {
        if (inShow) { showNow(); return; }
        inShow = true;
        try { b_(); } finally { inShow = false; }
    }
    void showNow() {
        m.d().setCurrent(this);
        if (focused == null || !isAncestorOfFocus(focused)) focusFirst();
        onShown();
    }
    /** Called after the form became current. */
    protected void onShown() { }
    public boolean isShown() { return m.d().l() == this; }

    // ---- title, bars
    public void f(String t) { title.f(t); }
    public void setTitle(String t) { title.f(t); }
    public String getTitle() { return title.ap(); }
    /** getTitleComponent. */
    public w aK() { return title; }
    public w getTitleBar() { return title; }
    /** Hides the title bar (splash screens). */
    public void aG() { titleVisible = false; }
    /** Hides the soft-key bar (splash screens). */
    public void aH() { barVisible = false; }
    /** A scroll bar stand-in: setVisible(false) hides the form's scroll indicator. */
    public g_2 getScrollBar() { return scrollBar; }
    private final g_2 scrollBar = new g_2();
    public n getMenu() { return bar; }

    // ---- commands
    /** addCommand. */
    public void f(f_2 c) { bar.add(c, -1); }
    public void addCommand(f_2 c) { bar.add(c, -1); }
    public void a(f_2 c, int index) { bar.add(c, index); }
    public void addCommand(f_2 c, int index) { bar.add(c, index); }
    public void setCommand(f_2 c, int index) { bar.add(c, index); }
    /** setBackCommand: also shown on the right soft key. */
    public void b(f_2 c) { bar.back = c; if (bar.cmds.indexOf(c) < 0) bar.add(c, -1); }
    /** removeAllCommands. */
    public void bc() { bar.cmds.removeAllElements(); bar.back = null; Z(); }
    public void removeAllCommands() { bc(); }
    public void removeCommand(int index) { if (index >= 0 && index < bar.cmds.size()) bar.cmds.removeElementAt(index); Z(); }
    public void removeCommand(f_2 c) { bar.cmds.removeElement(c); Z(); }
    public f_2 getCommand(int index) { return index >= 0 && index < bar.cmds.size() ? (f_2) bar.cmds.elementAt(index) : null; }
    public int getCommandCount() { return bar.cmds.size(); }
    public void setDefaultCommand(f_2 c) { bar.def = c; }
    /** showMenuDialog hook: shows the menu dialog (not modal: the chosen command fires later); returns null. */
    protected f_2 a(l menu) { menu.b_(); return null; }
    void openMenu(l menu) { a(menu); }

    // ---- scrolling, focus, animations
    /** setScrollable. */
    public void r(boolean v) { scrollable = v; }
    public void setScrollable(boolean v) { scrollable = v; }
    int contentHeight(int iw, int ih) { return scrollable ? calcHeight(iw) : ih; }
    public g_2 getFocused() { return focused; }
    public void setFocused(g_2 c) {
        if (c == focused) return;
        g_2 old = focused;
        focused = c;
        if (old != null) old.fireFocus(false);
        if (c != null) { c.fireFocus(true); scrollTo(c); }
        Z();
    }
    void focusFirst() {
        Vector v = new Vector();
        collectFocusable(v);
        setFocused(v.size() > 0 ? (g_2) v.elementAt(0) : null);
    }
    /** Focuses the first focusable component inside c (after a tab switch). */
    void focusFirstIn(g_2 c) {
        Vector v = new Vector();
        if (c.isFocusable()) v.addElement(c);
        if (c instanceof i) ((i) c).collectFocusable(v);
        if (v.size() > 0) setFocused((g_2) v.elementAt(0));
    }
    /** scrollComponentToVisible (done at the next layout, when positions are known). */
    public void scrollTo(g_2 c) { scrollTarget = c; Z(); }
    public void scrollComponentToVisible(g_2 c) { scrollTo(c); }
    private g_2 scrollTarget;
    /** registerAnimated. */
    public void a(a.b.a.a.a_2 an) { if (!animations.contains(an)) animations.addElement(an); }
    public void registerAnimated(a.b.a.a.a_2 an) { a(an); }
    /** deregisterAnimated. */
    public void b(a.b.a.a.a_2 an) { animations.removeElement(an); }
    public void deregisterAnimated(a.b.a.a.a_2 an) { b(an); }
    boolean animate() {
        boolean r = false;
        for (int n = animations.size() - 1; n >= 0; n--) {
            try { if (((a.b.a.a.a_2) animations.elementAt(n)).a()) r = true; } catch (RuntimeException e) { e.printStackTrace(); }
        }
        return r;
    }

    // ---- painting of the whole screen
    int titleH(int sw) { return titleVisible ? title.prefHeightFor(sw) : 0; }
    public void paintScreen(t g, int sw, int sh) {
        int th = titleH(sw), bh = barVisible ? bar.height() : 0;
        a.b.a.g.e s = getStyle();
        g.setColor(s.bg);
        g.fillRect(0, 0, sw, sh);
        // taken before the layout: a target that another thread adds during this paint waits for the next one
        g_2 target = scrollTarget;
        scrollTarget = null;
        x = 0; y = th;
        place(0, th, sw, sh - th - bh);
        int view = sh - th - bh, full = contentHeight(sw, view);
        if (target != null) {
            int top = target.absY() - th + scrollY, bottom = top + target.h;
            if (bottom - scrollY > view) scrollY = bottom - view;
            if (top < scrollY) scrollY = top;
        }
        scrollY = Math.max(0, Math.min(scrollY, full - view));
        s.paintBackground(g, 0, th, sw, view);
        g.push(0, th, sw, view);
        paint(g);
        if (full > view && scrollBar.visible) {
            g.setColor(0xFF6600);
            g.fillRect(sw - 3, scrollY * view / full, 3, Math.max(6, view * view / full));
        }
        g.pop();
        if (titleVisible) { title.place(0, 0, sw, th); g.push(0, 0, sw, th); title.paintComponent(g); g.pop(); }
        if (barVisible) bar.paint(g, sw, sh);
    }

    // ---- input
    public void keyPressed(int key) {
        if (bar.softKey(key)) return;
        m d = m.d();
        int ga = d.f(key);
        if (focused != null && !isAncestorOfFocus(focused)) focused = null;
        if (focused != null && focused.handlesKey(ga)) { focused.c(key); return; }
        for (g_2 c = focused == null ? null : focused.parent; c != null && c != this; c = c.parent)
            if (c.handlesKey(ga)) { c.c(key); return; }
        if (focused != null) focused.c(key);
        if (ga == Canvas.UP || ga == Canvas.DOWN) {
            Vector v = new Vector();
            collectFocusable(v);
            int n = v.indexOf(focused) + (ga == Canvas.UP ? -1 : 1);
            int step = getStyle().font().a() * 2;
            if (focused != null && n >= 0 && n < v.size()) {
                g_2 next = (g_2) v.elementAt(n);
                int ny = next.absY();
                int top = titleH(d.n()), bottom = d.o() - (barVisible ? bar.height() : 0);
                if (ny + next.h > top - step && ny < bottom + step || inScroller(next)) { setFocused(next); return; }
            } else if (focused == null && v.size() > 0) { setFocused((g_2) v.elementAt(ga == Canvas.UP ? v.size() - 1 : 0)); return; }
            // the focus stays where it is while the form scrolls towards the next focusable one
            scrollY += ga == Canvas.UP ? -step : step;
            Z();
        }
    }
    /** True when c lies in a container that scrolls itself (setScrollableY): it brings c into view. */
    private boolean inScroller(g_2 c) {
        for (i p = c.parent; p != null && p != this; p = p.parent) if (p.scrollableY) return true;
        return false;
    }
    public void keyReleased(int key) {
        if (bar.isSoftKey(key)) return;
        int ga = m.d().f(key);
        if (ga == Canvas.FIRE && (focused == null || !focused.takesFire())) { bar.fire(bar.def); return; }
        if (focused != null) focused.b_(key);
    }
    /** Tap: focus the component under the pointer. */
    public void pointerPressedAt(int px, int py) {
        g_2 c = componentAt(px, py);
        while (c != null && !c.isFocusable()) c = c.parent;
        if (c != null && c != this) setFocused(c);
    }
    /** Tap: goes to the component under the pointer that is focusable or fires (a button kept out of the focus order). */
    public void pointerReleased(int px, int py) {
        if (bar.tap(px, py)) return;
        g_2 c = componentAt(px, py);
        while (c != null && !c.isFocusable() && !c.takesFire()) c = c.parent;
        if (c != null && c != this) c.b(px, py);
    }
}
