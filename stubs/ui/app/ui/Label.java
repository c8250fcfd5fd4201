/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

public class Label extends a.b.a.w {
    public Label() { super(); }
    public Label(String text) { super(text); }
    public Label(ResourceBytes icon) { super((a.b.a.u) icon); }
}
