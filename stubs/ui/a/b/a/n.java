/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;

/**
 * Soft-key bar of a form. Up to two commands: left and right soft key. More: the left key
 * opens a menu of all commands but the back command, the right key is the back command (or the
 * last command). A command whose getSubCommands() is not null opens a sub-menu.
 * a() / isShowing(): the menu of this bar is on screen.
 */
public class n {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;
    final Vector cmds = new Vector();
    f_2 def, back;
    private final q form;
    final w left = new w("", "SoftButton"), right = new w("", "SoftButton");
    l menu;
    n(q form) { this.form = form; }

    void add(f_2 c, int index) {
        cmds.removeElement(c);
        if (index < 0 || index > cmds.size()) cmds.addElement(c); else cmds.insertElementAt(c, index);
        form.Z();
    }
    public boolean a() { return isShowing(); }
    public boolean isShowing() { return menu != null && m.d().l() == menu; }

    f_2 rightCmd() {
        if (cmds.size() == 0) return null;
        if (cmds.size() <= 2) return cmds.size() == 2 ? (f_2) cmds.elementAt(1) : null;
        return back != null ? back : (f_2) cmds.elementAt(cmds.size() - 1);
    }
    f_2 leftCmd() { return cmds.size() > 0 && cmds.size() <= 2 ? (f_2) cmds.elementAt(0) : null; }
    int height() { return left.getStyle().font().a() + 6; }
    boolean isSoftKey(int key) { return key == LEFT_SOFT || key == RIGHT_SOFT || key == CLEAR; }
    boolean softKey(int key) {
        if (key == LEFT_SOFT) {
            if (cmds.size() > 2) openMenu(); else fire(leftCmd());
        } else if (key == RIGHT_SOFT) fire(rightCmd());
        else if (key == CLEAR && back != null) fire(back);
        else return false;
        return true;
    }
    boolean tap(int px, int py) {
        if (!form.barVisible || py < m.d().o() - height()) return false;
        softKey(px < m.d().n() / 2 ? LEFT_SOFT : RIGHT_SOFT);
        return true;
    }
    void openMenu() {
        Vector items = new Vector();
        for (int k = 0; k < cmds.size(); k++) if (cmds.elementAt(k) != back || cmds.size() <= 1) items.addElement(cmds.elementAt(k));
        showMenu(items);
    }
    void showMenu(Vector items) {
        final x list = new x(items);
        menu = l.popupDialog(form, list, new a.b.a.b.b() {
            public void a(a.b.a.b.a_2 e) { if (e != null) fire((f_2) list.getSelectedItem()); }
        });
        form.openMenu(menu);
    }
    /** Runs a command: a group opens its sub-menu, others get a(event). */
    void fire(f_2 c) {
        if (c == null) return;
        f_2[] sub = c.getSubCommands();
        if (sub != null) {
            Vector v = new Vector();
            for (int k = 0; k < sub.length; k++) if (sub[k] != null) v.addElement(sub[k]);
            showMenu(v);
            return;
        }
        c.a(new a.b.a.b.a_2(c));
        form.Z();
    }
    void paint(t g, int sw, int sh) {
        int bh = height();
        left.f(cmds.size() > 2 ? "菜单" : leftCmd() == null ? "" : leftCmd().getCommandName());
        right.f(rightCmd() == null ? "" : rightCmd().getCommandName());
        right.d(3);
        left.place(0, sh - bh, sw / 2, bh);
        right.place(sw / 2, sh - bh, sw - sw / 2, bh);
        g.push(0, sh - bh, sw, bh);
        left.getStyle().paintBackground(g, 0, 0, sw, bh);
        g.pop();
        g.push(left.x, left.y, left.w, left.h); left.paintComponent(g); g.pop();
        g.push(right.x, right.y, right.w, right.h); right.paintComponent(g); g.pop();
    }
}
