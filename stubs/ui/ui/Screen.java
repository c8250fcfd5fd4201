/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Form as MainScreen sees it (implemented by a.b.a.q; project screens extend a.b.a.q). */
public interface Screen extends Container {
    void show();
}
