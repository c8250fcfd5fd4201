/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.e;

import a.b.a.g_2;
import a.b.a.i;

/** BoxLayout: axis 1 = X (left to right), 2 = Y (top to bottom). */
public class b extends c {
    private final int axis;
    public b(int axis) { this.axis = axis; }
    public void layout(i p, int x, int y, int w, int h) {
        for (int n = 0; n < p.getComponentCount(); n++) {
            g_2 ch = p.getComponentAt(n);
            if (!ch.isVisible()) continue;
            if (axis == 2) { int ph = ch.outerHeight(w); ch.place(x, y, w, ph); y += ph; }
            else { int pw = ch.outerWidth(); ch.place(x, y, pw, h); x += pw; }
        }
    }
    public int[] size(i p, int w) {
        int a = 0, m = 0;
        for (int n = 0; n < p.getComponentCount(); n++) {
            g_2 ch = p.getComponentAt(n);
            if (!ch.isVisible()) continue;
            if (axis == 2) { a += ch.outerHeight(w); m = Math.max(m, ch.outerWidth()); }
            else { a += ch.outerWidth(); m = Math.max(m, ch.outerHeight(w)); }
        }
        return axis == 2 ? new int[] { m, a } : new int[] { a, m };
    }
}
