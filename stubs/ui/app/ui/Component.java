/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

/** Component as LoginForm sees it (implemented by a.b.a.g_2). */
public interface Component {
    app.ui.style.Insets getStyle();
    app.ui.style.Insets getSelectedStyle();
}
