/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Focusable label that acts as a button (action listeners, pressed style). */
public class Label extends IconView {
    public Label() { this(""); }
    public Label(String text) { super(text); setUIID("Button"); setFocusable(true); }
}
