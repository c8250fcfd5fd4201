/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Rich text area: a run of segments, plain text (kind 0) and links (kind 1, drawn underlined in
 * their style's colour, with an ActionListener). Wrapped to the width set with i(int) or given
 * by the layout. When it holds links it is focusable: UP/DOWN step through the links, FIRE opens
 * the selected one.
 */
public class ac extends g_2 {
    private final Vector texts = new Vector(), links = new Vector(), styles = new Vector();
    private int gap, wrapW = -1, selLink = -1;

    public ac() { super("TextArea"); }
    protected ac(String uiid) { super(uiid); }
    /** Plain segment. */
    public void a(int kind, String s) { a(kind, false, s, null, null); }
    /** Segment: kind 1 with a listener is a link. */
    public void a(int kind, boolean underline, String s, a.b.a.b.b l, a.b.a.g.e st) {
        texts.addElement(s == null ? "" : s);
        links.addElement(kind == 1 && l != null ? l : "");
        styles.addElement(st == null ? "" : st);
        if (kind == 1 && l != null) { focusable = true; if (selLink < 0) selLink = texts.size() - 1; }
        Z();
    }
    /** Gap in pixels between lines. */
    public void d(int g) { gap = g; }
    /** Width to wrap at (preferred width). */
    public void i(int width) { wrapW = width; }

    boolean isLink(int n) { return links.elementAt(n) instanceof a.b.a.b.b; }
    /** Lays the segments out in lines; calls out for every piece when g != null. Returns the height. */
    private int flow(t g, int width) {
        a.b.a.g.e s = cur();
        p f = s.font();
        int lh = f.a() + gap, xx = 0, yy = 0;
        for (int n = 0; n < texts.size(); n++) {
            String str = (String) texts.elementAt(n);
            int start = 0;
            for (int k = 0; k <= str.length(); k++) {
                boolean end = k == str.length(), nl = !end && str.charAt(k) == '\n';
                int cw = end || nl ? 0 : f.a(str.charAt(k));
                if (end || nl || (width > 0 && xx + f.c(str.substring(start, k)) + cw > width && k > start)) {
                    String piece = str.substring(start, k);
                    if (g != null && piece.length() > 0) draw(g, n, piece, s.pad[2] + xx, s.pad[0] + yy, f, s);
                    xx += f.c(piece);
                    if (end) break;
                    xx = 0; yy += lh;
                    start = nl ? k + 1 : k;
                }
            }
        }
        return yy + f.a();
    }
    private void draw(t g, int n, String piece, int px, int py, p f, a.b.a.g.e s) {
        Object st = styles.elementAt(n);
        int color = st instanceof a.b.a.g.e ? ((a.b.a.g.e) st).fg : s.fg;
        int pw = f.c(piece);
        if (isLink(n) && n == selLink && hasFocus()) { g.setColor(0xFF6600); g.fillRect(px, py, pw, f.a()); color = 0xFFFFFF; }
        g.setColor(color);
        g.drawString(piece, px, py);
        if (isLink(n)) g.drawLine(px, py + f.a() - 1, px + pw, py + f.a() - 1);
    }
    protected int[] calcPreferredSize() {
        int width = wrapW > 0 ? wrapW - padW(getStyle()) : m.d().n() - 16;
        return new int[] { width, flow(null, width) };
    }
    protected int calcHeight(int innerW) { return flow(null, innerW > 0 ? innerW : calcPreferredSize()[0]); }
    public void paint(t g) { flow(g, w - padW(cur())); }

    int nextLink(int dir) {
        for (int n = selLink + dir; n >= 0 && n < texts.size(); n += dir) if (isLink(n)) return n;
        return -1;
    }
    public boolean handlesKey(int ga) { return (ga == Canvas.UP && nextLink(-1) >= 0) || (ga == Canvas.DOWN && nextLink(1) >= 0); }
    public void keyPressed(int key) {
        int ga = m.d().f(key), k = ga == Canvas.UP ? nextLink(-1) : ga == Canvas.DOWN ? nextLink(1) : -1;
        if (k >= 0) { selLink = k; Z(); }
    }
    public boolean takesFire() { return selLink >= 0; }
    public void keyReleased(int key) {
        if (m.d().f(key) == Canvas.FIRE && selLink >= 0) ((a.b.a.b.b) links.elementAt(selLink)).a(new a.b.a.b.a_2(this));
    }
}
