/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.model;

/** Told a(event) whenever a choice box's selected index changes (an ActionListener). */
public interface ChangeListener extends a.b.a.b.b {
}
