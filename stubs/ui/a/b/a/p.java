/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import javax.microedition.lcdui.Font;

/** Font over an lcdui system font. */
public class p {
    final Font f;
    private static p def;
    p(Font f) { this.f = f; }
    /** createSystemFont(face, style, size) with the lcdui constants. */
    public static p a(int face, int style, int size) { return new p(Font.getFont(face, style, size)); }
    public static p d() { if (def == null) def = new p(Font.getDefaultFont()); return def; }
    public static void a(p font) { def = font; }
    public int a() { return f.getHeight(); }
    public int a(char c) { return f.charWidth(c); }
    public int c(String s) { return f.stringWidth(s); }
    public int e() { return f.getSize(); }
    public int getHeight() { return f.getHeight(); }
    public int stringWidth(String s) { return f.stringWidth(s); }
}
