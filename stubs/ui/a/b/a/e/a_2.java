/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.e;

import a.b.a.g_2;
import a.b.a.i;

/** BorderLayout: constraints "North", "South", "East", "West", "Center". */
public class a_2 extends c {
    /**
     * Returns the first visible child under the constraint, so a second child added under the same
     * constraint is never placed, whereas the library's BorderLayout replaces the earlier child.
     */
    private static g_2 at(i p, String k) {
        for (int n = 0; n < p.getComponentCount(); n++) {
            g_2 ch = p.getComponentAt(n);
            if (ch.isVisible() && k.equals(p.constraintOf(ch))) return ch;
        }
        return null;
    }
    public void layout(i p, int x, int y, int w, int h) {
        g_2 n = at(p, "North"), s = at(p, "South"), e = at(p, "East"), wst = at(p, "West"), ctr = at(p, "Center");
        int top = y, bottom = y + h;
        if (n != null) { int ph = n.outerHeight(w); n.place(x, top, w, ph); top += ph; }
        if (s != null) { int ph = s.outerHeight(w); s.place(x, bottom - ph, w, ph); bottom -= ph; }
        int left = x, right = x + w;
        if (wst != null) { int pw = wst.outerWidth(); wst.place(left, top, pw, bottom - top); left += pw; }
        if (e != null) { int pw = e.outerWidth(); e.place(right - pw, top, pw, bottom - top); right -= pw; }
        if (ctr != null) ctr.place(left, top, right - left, bottom - top);
    }
    public int[] size(i p, int w) {
        g_2 n = at(p, "North"), s = at(p, "South"), e = at(p, "East"), wst = at(p, "West"), ctr = at(p, "Center");
        int sideW = (wst == null ? 0 : wst.outerWidth()) + (e == null ? 0 : e.outerWidth());
        int cw = ctr == null ? 0 : ctr.outerWidth();
        int midH = Math.max(Math.max(wst == null ? 0 : wst.outerHeight(w), e == null ? 0 : e.outerHeight(w)),
                ctr == null ? 0 : ctr.outerHeight(w - sideW));
        int h = midH + (n == null ? 0 : n.outerHeight(w)) + (s == null ? 0 : s.outerHeight(w));
        int ww = Math.max(sideW + cw, Math.max(n == null ? 0 : n.outerWidth(), s == null ? 0 : s.outerWidth()));
        return new int[] { ww, h };
    }
}
