/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.layout;

public class BorderLayout extends a.b.a.e.a_2 {
}
