/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.theme;

public class Border extends a.b.a.g.a_2 {
    protected Border(int color, int focusColor) { super(color, focusColor); }
}
