/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

/** Text area; commitText(text) is called with the edited text (default: setText). */
public class TextArea extends a.b.a.ao {
    public TextArea() { super(); }
    public TextArea(String text) { super(text); }
    public void a(String text) { commitText(text); }
    public void commitText(String text) { super.a(text); }
}
