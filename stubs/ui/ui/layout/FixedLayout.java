/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.layout;

import a.b.a.g_2;
import a.b.a.i;

/** Absolute layout: each child at its setX/setY position with its preferred size. */
public class FixedLayout extends a.b.a.e.c {
    private final int width, height;
    public FixedLayout(int width, int height) { this.width = width; this.height = height; }
    public void layout(i p, int x, int y, int w, int h) {
        for (int n = 0; n < p.getComponentCount(); n++) {
            g_2 c = p.getComponentAt(n);
            a.b.a.g.e s = c.getStyle();
            c.place(c.getX() - s.d(2), c.getY() - s.d(0), c.outerWidth(), c.outerHeight(c.outerWidth()));
        }
    }
    public int[] size(i p, int w) { return new int[] { width, height }; }
}
