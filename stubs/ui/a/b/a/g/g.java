/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.g;

import java.util.Hashtable;

/**
 * UIManager: theme properties, localisation bundle, look and feel, default styles.
 * Theme keys: "UIID.fgColor", "UIID.bgColor" (hex), "UIID.transparency", "UIID.padding",
 * "UIID.margin" (decimal); "sel#UIID.…" for the focused style.
 */
public class g {
    private static g inst;
    private Hashtable theme = new Hashtable(), bundle = new Hashtable();
    private final b laf = new b();
    private final e defStyle = new e(), defSel = new e();

    public static g a() { if (inst == null) inst = new g(); return inst; }
    public static g getInstance() { return a(); }
    /** setThemeProps. */
    public void a(Hashtable t) { if (t != null) theme = t; }
    /** setResourceBundle. */
    public void b(Hashtable t) { if (t != null) bundle = t; }
    /** localize(key, default). */
    public String b(String key, String def) {
        Object v = key == null ? null : bundle.get(key);
        return v != null ? (String) v : def;
    }
    public String getString(String key, String def) { return b(key, def); }
    public b b() { return laf; }
    /** Default styles: their font is taken by styles made afterwards. */
    public e c() { return defStyle; }
    public e d() { return defSel; }

    public app.ui.style.Insets styleFor(String uiid, boolean sel) {
        app.ui.style.Insets s = new app.ui.style.Insets();
        s.font = (sel ? defSel : defStyle).font;
        boolean box = "TextArea".equals(uiid) || "TextField".equals(uiid) || "txa_password".equals(uiid);
        if ("Form".equals(uiid) || "Dialog".equals(uiid)) { s.tr = 255; }
        else if ("Title".equals(uiid) || "SoftButton".equals(uiid)) { s.bg = 0x1A1A24; s.tr = 255; s.b(2, 2, 3, 3); }
        else if ("ComboBox".equals(uiid)) { s.bg = 0x4A4A5A; s.tr = 255; s.border = a_2.d(0x999999, 0xFF6600); s.b(2, 2, 3, 3); s.a(1, 1, 1, 1); }
        else if ("Menu".equals(uiid)) { s.bg = 0x4A4A5A; s.tr = 255; s.border = a_2.d(0xFF6600, 0xFF6600); s.b(2, 2, 2, 2); }
        else if (box) {
            s.bg = 0xFFFFFF; s.fg = 0; s.tr = 255; s.border = a_2.d(0x999999, 0xFF6600); s.b(2, 2, 3, 3); s.a(1, 1, 1, 1);
        } else if (sel && !"List".equals(uiid) && !"Tabs".equals(uiid) && !"Container".equals(uiid)) { s.bg = 0xFF6600; s.tr = 255; }
        if ("Tabs".equals(uiid)) { s.bg = 0x1A1A24; s.tr = 255; }
        if (!"Container".equals(uiid) && !"List".equals(uiid) && !"Tabs".equals(uiid) && !box && !"Form".equals(uiid) && !"ComboBox".equals(uiid)) s.b(1, 1, 2, 2);
        if ("Tab".equals(uiid)) s.b(3, 3, 8, 8);
        apply(s, uiid, sel);
        return s;
    }
    private void apply(e s, String uiid, boolean sel) {
        String p = (sel ? "sel#" : "") + uiid + ".";
        String v;
        if ((v = (String) theme.get(p + "fgColor")) != null) s.fg = Integer.parseInt(v, 16);
        if ((v = (String) theme.get(p + "bgColor")) != null) s.bg = Integer.parseInt(v, 16);
        if ((v = (String) theme.get(p + "transparency")) != null) s.tr = Integer.parseInt(v);
        if ((v = (String) theme.get(p + "padding")) != null) { int n = Integer.parseInt(v); s.b(n, n, n, n); }
        if ((v = (String) theme.get(p + "margin")) != null) { int n = Integer.parseInt(v); s.a(n, n, n, n); }
    }
}
