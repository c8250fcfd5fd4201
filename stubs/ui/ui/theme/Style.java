/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.theme;

/** Style (its names are on a.b.a.g.e). */
public class Style extends a.b.a.g.e {
}
