/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.style;

/** Border made from two colours (normal, focused). */
public class Background extends a.b.a.g.a_2 {
    protected Background(int color, int focusColor) { super(color, focusColor); }
    public static Background createGradient(int color, int focusColor) { return new Background(color, focusColor); }
}
