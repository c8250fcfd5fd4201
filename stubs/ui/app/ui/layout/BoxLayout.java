/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.layout;

public class BoxLayout extends a.b.a.e.b {
    public BoxLayout(int axis) { super(axis); }
}
