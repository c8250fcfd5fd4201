/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/** ComboBox: shows the selected row; FIRE opens a pop-up list over the form, LEFT/RIGHT step through the rows. */
public class c_2 extends x {
    private Vector selectionListeners;
    boolean editable = true;

    public c_2() { this(new Vector()); }
    public c_2(Vector items) { super(items); d("ComboBox"); }
    public c_2(Object[] items) { this(toVector(items)); }
    public void setEditable(boolean v) { editable = v; }
    /** Listener told when a row is picked in the pop-up. */
    public void setSelectionListener(a.b.a.b.b l) { selectionListeners = new Vector(); selectionListeners.addElement(l); }

    protected int[] calcPreferredSize() {
        int wMax = 20, hMax = getStyle().font().a();
        for (int n = 0; n < model.a(); n++) {
            g_2 c = renderer.a(this, model.getItemAt(n), n, false);
            if (c != null) { wMax = Math.max(wMax, c.prefWidth()); hMax = Math.max(hMax, c.prefHeightFor(-1)); }
        }
        u img = a.b.a.g.g.a().b().getComboImage();
        return new int[] { wMax + (img == null ? 10 : img.d() + 2), hMax };
    }
    protected int calcHeight(int innerW) { return calcPreferredSize()[1]; }
    public void paint(t g) {
        a.b.a.g.e s = cur();
        u img = a.b.a.g.g.a().b().getComboImage();
        int aw = img == null ? 10 : img.d() + 2;
        int iw = w - s.pad[2] - s.pad[3] - aw, ih = h - s.pad[0] - s.pad[1];
        if (model.a() > 0) {
            g_2 c = renderer.a(this, model.getItemAt(sel), sel, false);
            if (c != null) {
                c.parent = null; c.x = s.pad[2]; c.y = s.pad[0]; c.w = iw; c.h = ih;
                if (c instanceof w) ((w) c).setSelectedLook(false);
                g.push(c.x, c.y, iw, ih); c.paintComponent(g); g.pop();
            }
        }
        int ax = w - s.pad[3] - aw;
        if (img != null) g.a(img, ax + 1, (h - img.e()) / 2);
        else { g.setColor(s.fg); for (int n = 0; n < 4; n++) g.drawLine(ax + 1 + n, h / 2 - 2 + n, ax + 8 - n, h / 2 - 2 + n); }
    }
    public boolean handlesKey(int ga) { return ga == Canvas.LEFT || ga == Canvas.RIGHT; }
    public void keyPressed(int key) {
        int ga = m.d().f(key);
        if (ga == Canvas.LEFT && model.a() > 0) d((sel + model.a() - 1) % model.a());
        else if (ga == Canvas.RIGHT && model.a() > 0) d((sel + 1) % model.a());
    }
    public void keyReleased(int key) { if (m.d().f(key) == Canvas.FIRE) openPopup(); }
    public void pointerReleased(int px, int py) { openPopup(); }
    void openPopup() {
        final q form = getComponentForm();
        if (form == null || model.a() == 0) return;
        final x list = new x(model.items);
        list.d(sel);
        l.popup(form, list, new a.b.a.b.b() {
            public void a(a.b.a.b.a_2 e) {
                boolean picked = e != null;
                if (picked) { d(list.h()); fireAction(); a.b.a.x.fire(selectionListeners, c_2.this); }
                popupClosed(picked);
            }
        });
    }
    /** Called when the pop-up closes; picked = a row was chosen. */
    protected void popupClosed(boolean picked) { Z(); }
}
