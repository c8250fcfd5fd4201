/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Label (not focusable): text and icon. */
public class IconView extends a.b.a.w {
    public IconView() { super(); }
    public IconView(String text) { super(text); }
}
