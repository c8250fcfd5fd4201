/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

import javax.microedition.lcdui.Canvas;

/** Check box: FIRE toggles it and tells the state listener. The box is drawn with the look and
 *  feel's checked/unchecked images (or a plain square) in getBoxStyle(). */
public class CheckBox extends a.b.a.a_2 {
    private boolean checked;
    private final app.ui.style.Insets boxStyle = new app.ui.style.Insets();
    private a.b.a.b.b stateListener;

    public CheckBox(String text) { super(text); setUIID("CheckBox"); boxStyle.c(0); }
    public void setChecked(boolean v) { checked = v; repaint(); }
    public boolean isChecked() { return checked; }
    public app.ui.style.Insets getBoxStyle() { return boxStyle; }
    public void setStateListener(a.b.a.b.b l) { stateListener = l; }
    public boolean takesFire() { return true; }
    public void keyReleased(int key) { if (a.b.a.m.d().f(key) == Canvas.FIRE) toggle(); super.keyReleased(key); }
    public void pointerReleased(int x, int y) { toggle(); }
    private void toggle() {
        checked = !checked;
        if (stateListener != null) stateListener.a(new a.b.a.b.a_2(this));
        repaint();
    }
    private int box() { a.b.a.u i = a.b.a.g.g.a().b().getCheckImage(checked); return i != null ? i.d() : getStyle().font().a() - 2; }
    protected int[] calcPreferredSize() {
        int[] s = super.calcPreferredSize();
        return new int[] { s[0] + box() + 4 + boxStyle.d(2) + boxStyle.d(3), Math.max(s[1], box()) };
    }
    public void paint(a.b.a.t g) {
        a.b.a.g.e s = hasFocus() ? getSelectedStyle() : getStyle();
        int b = box(), bx = s.pad[2] + boxStyle.d(2), by = (getHeight() - b) / 2;
        boxStyle.paintBackground(g, bx, by, b, b);
        a.b.a.u img = a.b.a.g.g.a().b().getCheckImage(checked);
        if (img != null) g.a(img, bx, by);
        g.setColor(s.fg);
        g.drawRect(bx, by, b - 1, b - 1);
        if (img == null && checked) g.fillRect(bx + 3, by + 3, b - 6, b - 6);
        int shift = b + 4 + boxStyle.d(2) + boxStyle.d(3);
        g.push(shift, 0, getWidth() - shift, getHeight());
        super.paint(g);
        g.pop();
    }
}
