/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Image as MainScreen sees it (implemented by a.b.a.u). */
public interface ResourceBytes {
    int getWidth();
    int getHeight();
}
