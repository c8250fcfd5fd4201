/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.base;

/** Image as UserInfo (the shop icon) sees it (implemented by a.b.a.u). */
public interface ResourceBytes extends ui.ResourceBytes {
}
