/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.style;

/** Style as LoginForm sees it (most of its names are on a.b.a.g.e). */
public class Insets extends ui.theme.Style {
    /** Sets the background transparency (the name its callers use). */
    public void setPadding(int transparency) { c(transparency); }
}
