/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/** Label: one line of text with an optional icon; alignment 1 left, 3 right, 4 centre.
 *  Also holds what buttons need (action listeners, pressed style) so readable Label classes can act as buttons. */
public class w extends g_2 {
    String text = "";
    u icon;
    int align = 1;
    boolean flagN, pressed, paintSel;
    private Vector actionListeners;
    private app.ui.style.Insets pressedStyle;

    public w() { this(""); }
    public w(String text) { super("Label"); this.text = text == null ? "" : text; }
    public w(u icon) { this(""); this.icon = icon; }
    protected w(String text, String uiid) { super(uiid); this.text = text == null ? "" : text; }

    /** setIcon. */
    public void a(u img) { icon = img; Z(); }
    public void setIcon(ui.ResourceBytes img) { a((u) img); }
    public void setImage(ui.ResourceBytes img) { a((u) img); }
    /** setText. */
    public void f(String s) { text = s == null ? "" : s; Z(); }
    public void setText(String s) { f(s); }
    /** getText. */
    public String ap() { return text; }
    public String getText() { return text; }
    /** getIcon. */
    public u aq() { return icon; }
    /** setAlignment. */
    public void d(int a) { align = a; }
    public void setAlignment(int a) { align = a; }
    public void setTextAlignment(int a) { align = a; }
    /** getPreferredW. */
    public int D() { return prefWidth(); }
    /** getClientProperty. */
    public Object c(String key) { return getClientProperty(key); }
    public void n(boolean v) { flagN = v; }
    /** Used by list renderers: paint with the selected style. */
    public void setSelectedLook(boolean v) { paintSel = v; }

    /** getPressedStyle. */
    public a.b.a.g.e q() { return getPressedStyle(); }
    public app.ui.style.Insets getPressedStyle() {
        if (pressedStyle == null) pressedStyle = a.b.a.g.g.a().styleFor(uiid, true);
        return pressedStyle;
    }
    a.b.a.g.e cur() { return pressed ? getPressedStyle() : (hasFocus() || paintSel) ? getSelectedStyle() : getStyle(); }
    /** addActionListener. */
    public void a(a.b.a.b.b l) { addActionListener(l); }
    public void addActionListener(a.b.a.b.b l) { if (actionListeners == null) actionListeners = new Vector(); actionListeners.addElement(l); }
    void fireAction() {
        if (actionListeners == null) return;
        for (int n = 0; n < actionListeners.size(); n++)
            ((a.b.a.b.b) actionListeners.elementAt(n)).a(new a.b.a.b.a_2(this));
    }
    public boolean takesFire() { return actionListeners != null && actionListeners.size() > 0; }
    public void keyPressed(int key) { if (m.d().f(key) == Canvas.FIRE && takesFire()) { pressed = true; Z(); } }
    public void keyReleased(int key) {
        if (m.d().f(key) == Canvas.FIRE && takesFire()) { pressed = false; fireAction(); Z(); }
    }
    public void pointerReleased(int px, int py) { if (takesFire()) fireAction(); }

    protected int[] calcPreferredSize() {
        p f = getStyle().font();
        int tw = text.length() == 0 ? 0 : f.c(text);
        int iw = icon == null ? 0 : icon.d(), ih = icon == null ? 0 : icon.e();
        return new int[] { iw + tw + (iw > 0 && tw > 0 ? 2 : 0), Math.max(ih, text.length() == 0 && ih > 0 ? 0 : f.a()) };
    }
    public void paint(t g) {
        a.b.a.g.e s = cur();
        p f = s.font();
        int[] c = calcPreferredSize();
        int iw = w - s.pad[2] - s.pad[3];
        int x0 = s.pad[2] + (align == 4 ? (iw - c[0]) / 2 : align == 3 ? iw - c[0] : 0);
        int ih = h - s.pad[0] - s.pad[1];
        if (icon != null) { g.a(icon, x0, s.pad[0] + (ih - icon.e()) / 2); x0 += icon.d() + 2; }
        if (text.length() > 0) {
            g.setColor(enabled ? s.fg : 0x888888);
            g.setFont(f);
            g.drawString(text, x0, s.pad[0] + (ih - f.a()) / 2);
        }
    }
}
