/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.b;

/** FocusListener: a = focus gained, b = focus lost. */
public interface d {
    void a(a.b.a.g_2 c);
    void b(a.b.a.g_2 c);
}
