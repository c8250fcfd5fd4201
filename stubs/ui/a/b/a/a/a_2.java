/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.a;

/** Animation: a() is called on every tick of the Display while registered with a Form; true = repaint. */
public interface a_2 {
    boolean a();
}
