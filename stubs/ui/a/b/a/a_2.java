/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

/** Button: a focusable label that fires its action listeners on FIRE or a tap. */
public class a_2 extends w {
    public a_2() { this(""); }
    public a_2(String text) { super(text, "Button"); focusable = true; }
    public a_2(u icon) { this(""); this.icon = icon; }
}
