/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.style;

/** The look and feel as LoginForm sees it (implemented by a.b.a.g.b): getGlyphs() = its choice images. */
public interface BitmapFont {
    app.ui.ResourceBytes[] getGlyphs();
}
