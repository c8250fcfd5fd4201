/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

/** Container; BoxLayout Y until setLayer. */
public class Panel extends a.b.a.i {
    public Panel() { super(); }
    public Panel(a.b.a.e.c layout) { super(layout); }
}
