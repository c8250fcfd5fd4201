/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

/**
 * Dialog: a form drawn as a box at the bottom of the form under it (menus, combo-box pop-ups).
 * Left soft key / FIRE picks the list row, right soft key closes; closing returns to the form
 * underneath without showing it again.
 */
public class l extends q {
    private x list;
    private a.b.a.b.b done;

    public l() { d("Dialog"); titleVisible = false; }
    public l(String title) { this(); f(title); titleVisible = true; }

    /** A dialog holding list over form; done.a(event) on a pick, done.a(null) on cancel. */
    static l popupDialog(q form, x list, a.b.a.b.b done) {
        final l d = new l();
        d.previous = form instanceof l ? form.previous : form;
        d.list = list;
        d.done = done;
        list.d("Menu");
        list.a(new a.b.a.f.a_2(false) {
            public g_2 a(x li, Object v, int i, boolean s) {
                String t = v instanceof f_2 ? ((f_2) v).getCommandName() + (((f_2) v).getSubCommands() != null ? " >" : "") : String.valueOf(v);
                if (v instanceof f_2 && ((f_2) v).isChecked()) t = "√ " + t;
                return super.a(li, t, i, s);
            }
        });
        d.f(list);
        d.focused = list;
        d.f(new f_2("选择") { public void a(a.b.a.b.a_2 e) { d.close(true); } });
        d.f(new f_2("返回") { public void a(a.b.a.b.a_2 e) { d.close(false); } });
        list.a(new a.b.a.b.b() { public void a(a.b.a.b.a_2 e) { d.close(true); } });
        return d;
    }
    static void popup(q form, x list, a.b.a.b.b done) { popupDialog(form, list, done).b_(); }

    void close(boolean picked) {
        m.d().setCurrent(previous);
        if (done != null) done.a(picked ? new a.b.a.b.a_2(list) : null);
    }
    public void paintScreen(t g, int sw, int sh) {
        if (previous == null) { super.paintScreen(g, sw, sh); return; }
        previous.paintScreen(g, sw, sh);
        int bh = bar.height();
        int ph = Math.min(calcHeight(sw - 8) + 4, (sh - bh) * 2 / 3);
        int py = sh - bh - ph;
        x = 4; y = py;
        place(4, py, sw - 8, ph);
        if (list != null) list.place(2, 2, w - 4, h - 4);
        g.push(4, py, sw - 8, ph);
        a.b.a.g.e s = list == null ? getStyle() : list.getStyle();
        s.paintBackground(g, 0, 0, w, h);
        if (s.border != null) s.border.paint(g, 0, 0, w, h, false);
        paint(g);
        g.pop();
        bar.paint(g, sw, sh);
    }
}
