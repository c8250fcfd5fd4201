/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

public class Form extends a.b.a.q {
    public Form() { super(); }
    public Form(String title) { super(title); }
}
