/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.event;

/** Marker of the form that owns the login fields. */
public interface FieldListener {
}
