package app.im.client.util;

/**
 * The localizer: a thin facade over the UI toolkit's UIManager texts (the "localize" bundle).
 */
public final class Settings {
    private static final Settings instance = new Settings();

    public static Settings get() {
        return instance;
    }

    /** The text for key, or def when the bundle has none. */
    public final String getString(String key, String def) {
        return a.b.a.g.g.a().b(key, def);
    }
}
