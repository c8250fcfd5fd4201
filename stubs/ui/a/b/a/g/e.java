/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.g;

import a.b.a.p;
import a.b.a.t;
import a.b.a.u;

/** Style: colours, background transparency (0 = none, 255 = opaque), margins and paddings
 *  (sides 0 top, 1 bottom, 2 left, 3 right), border, background image (tiled), font. */
public class e {
    public int fg = 0xFFFFFF, bg = 0x303241, tr;
    public final int[] mar = new int[4], pad = new int[4];
    public a_2 border;
    public u bgImage;
    public p font;

    public e() { }
    public void copyFrom(e s) {
        fg = s.fg; bg = s.bg; tr = s.tr; border = s.border; bgImage = s.bgImage; font = s.font;
        System.arraycopy(s.mar, 0, mar, 0, 4); System.arraycopy(s.pad, 0, pad, 0, 4);
    }
    public p font() { return font != null ? font : p.d(); }

    public void a(a_2 b) { border = b; }
    public void a(p f) { font = f; }
    public void a(u img) { bgImage = img; }
    public void a(byte transparency) { tr = transparency & 0xFF; }
    public void a(int color) { bg = color; }
    public void a(int side, int v) { mar[side] = v; }
    public void a(int top, int bottom, int left, int right) { mar[0] = top; mar[1] = bottom; mar[2] = left; mar[3] = right; }
    public void b(int color) { fg = color; }
    public void b(int side, int v) { pad[side] = v; }
    public void b(int top, int bottom, int left, int right) { pad[0] = top; pad[1] = bottom; pad[2] = left; pad[3] = right; }
    public void c(int transparency) { tr = transparency; }
    public int d(int side) { return mar[side]; }
    public int e(int side) { return pad[side]; }

    public void setBorder(a_2 b) { border = b; }
    public void setBackground(a_2 b) { border = b; }
    public void setFont(p f) { font = f; }
    public void setBgImage(ui.ResourceBytes img) { bgImage = (u) img; }
    public void setBackgroundImage(ui.ResourceBytes img) { bgImage = (u) img; }
    public void setBgColor(int c) { bg = c; }
    public void setBackgroundColor(int c) { bg = c; }
    public void setFgColor(int c) { fg = c; }
    public void setForegroundColor(int c) { fg = c; }
    public void setBgTransparency(int v) { tr = v; }
    public int getBgTransparency() { return tr; }
    /** The readable one-side forms number the sides as their caller (MainScreen) does: 0 top, 1 left, 2 bottom, 3 right. */
    private static final int[] SIDE = { 0, 2, 1, 3 };
    public void setMargin(int side, int v) { mar[SIDE[side]] = v; }
    public void setMargin(int top, int bottom, int left, int right) { a(top, bottom, left, right); }
    public void setPadding(int side, int v) { pad[SIDE[side]] = v; }
    public void setPadding(int top, int bottom, int left, int right) { b(top, bottom, left, right); }

    /** Background: the image tiled over the area, else the colour when not transparent. */
    public void paintBackground(t g, int x, int y, int w, int h) {
        if (bgImage != null) {
            int iw = Math.max(1, bgImage.d()), ih = Math.max(1, bgImage.e());
            if (tr > 0 || iw * 4 < w) { g.setColor(bg); if (tr > 0) g.fillRect(x, y, w, h); }
            for (int yy = y; yy < y + h; yy += ih)
                for (int xx = x; xx < x + w; xx += iw) g.a(bgImage, xx, yy);
        } else if (tr > 0) {
            g.setColor(bg);
            g.fillRect(x, y, w, h);
        }
    }
}
