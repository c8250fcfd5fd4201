/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.style;

/** UIManager as LoginForm sees it: localisation and the look and feel. */
public class Resources {
    private static final Resources inst = new Resources();
    public static Resources getInstance() { return inst; }
    public String getString(String key, String def) { return a.b.a.g.g.a().b(key, def); }
    public BitmapFont getFont() { return a.b.a.g.g.a().b(); }
}
