/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.style;

/** Style (R2 names; most are on a.b.a.g.e). */
public class Insets extends ui.theme.Style {
    /** R2 name of the background transparency setter. */
    public void setPadding(int transparency) { c(transparency); }
}
