/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.theme;

/** Localisation through the UIManager bundle. */
public class Localizer {
    private static final Localizer inst = new Localizer();
    public static Localizer getInstance() { return inst; }
    public String getString(String key, String def) { return a.b.a.g.g.a().b(key, def); }
}
