/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

/** TextField: a one-line text area. */
public class ap extends ao {
    public ap() { this(""); }
    public ap(String text) { super(text, "TextField"); wrap = false; }
}
