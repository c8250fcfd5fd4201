/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.b;

/** ActionListener: a(event) = actionPerformed. */
public interface b {
    void a(a_2 event);
}
