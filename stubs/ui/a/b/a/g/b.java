/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.g;

import a.b.a.u;

/** Look and feel: scroll-bar width, combo/check-box images, two options. */
public class b implements app.ui.style.BitmapFont {
    u comboImage, checked, unchecked;
    private u[] choiceImages;
    public boolean reverseSoftButtons, smoothScrolling;
    /** Width of the vertical scroll bar. */
    public int a() { return 3; }
    /** Image drawn at the right of a combo box. */
    public void a(u img) { comboImage = img; }
    public void a(u on, u off) { checked = on; unchecked = off; }
    /** Selected/unselected choice images, read back with c(). */
    public void b(u sel, u unsel) { choiceImages = new u[] { sel, unsel }; }
    public void a(boolean v) { reverseSoftButtons = v; }
    public void b(boolean v) { smoothScrolling = v; }
    public u[] c() {
        if (choiceImages == null || choiceImages[0] == null) choiceImages = new u[] { u.a(12, 12, 0xFF6600), u.a(12, 12, 0x999999) };
        return choiceImages;
    }
    public u[] getGlyphs() { return c(); }
    public u getComboImage() { return comboImage; }
    public u getCheckImage(boolean on) { return on ? checked : unchecked; }
}
