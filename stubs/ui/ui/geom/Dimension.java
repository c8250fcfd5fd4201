/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.geom;

public class Dimension extends a.b.a.c.a_2 {
    public Dimension(int w, int h) { super(w, h); }
}
