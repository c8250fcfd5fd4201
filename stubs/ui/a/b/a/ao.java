/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * TextArea: text wrapped to the width (or one line when not wrapping), read-only or editable.
 * FIRE (or a tap) on an editable, focused area opens an lcdui TextBox with the constraints; OK calls
 * a(text) (commit hook, default: setText). Password constraint (0x10000) shows '*'.
 */
public class ao extends g_2 {
    private static char widest = 'W';
    String text = "";
    int maxSize = 124, constraints, rows = 1, inputMode, textAlign = 1;
    boolean editable = true, wrap = true;

    public ao() { this(""); }
    public ao(String text) { super("TextArea"); this.text = text == null ? "" : text; focusable = true; }
    protected ao(String text, String uiid) { this(text); d(uiid); }

    public static void a(char c) { widest = c; }
    public static char aw() { return widest; }
    /** setText. */
    public void b(String s) { text = s == null ? "" : s; Z(); }
    public void setText(String s) { b(s); }
    public String getText() { return text; }
    public String l() { return text; }
    /** Commit hook called with the text typed in the editor. */
    public void a(String s) { b(s); }
    /** setMaximumSize: the area is not made wider than this. */
    public void b(a.b.a.c.a_2 d) { maxW = d.getWidth(); }
    public void setMaximumSize(a.b.a.c.a_2 d) { b(d); }
    private int maxW = -1;
    /** setEditable. */
    public void r(boolean v) { editable = v; }
    public void setEditable(boolean v) { editable = v; }
    /** setAlignment of the text (1 left, 3 right, 4 centre). */
    public void m(int a) { textAlign = a; }
    public void setTextAlignment(int a) { textAlign = a; }
    public void setAlignment(int a) { if (a == 1 || a == 3 || a == 4) textAlign = a; }
    /** setMaxSize (characters). */
    public void o(int n) { maxSize = n; }
    public void setMaxSize(int n) { maxSize = n; }
    /** setRows. */
    public void p(int n) { rows = n; }
    public void setInputConstraints(int c) { constraints = c; }
    public void setInputMode(int m) { inputMode = m; }
    public void setWrap(boolean v) { wrap = v; }
    public void setSelectable(boolean v) { p(v); }
    public void setTopPadding(int v) { getStyle().pad[0] = v; getSelectedStyle().pad[0] = v; }

    String shown() {
        if ((constraints & 0x10000) == 0) return text;
        StringBuffer b = new StringBuffer();
        for (int n = 0; n < text.length(); n++) b.append('*');
        return b.toString();
    }
    /** The text cut into lines no wider than width. */
    static Vector wrapLines(String s, p f, int width, boolean wrap) {
        Vector out = new Vector();
        int start = 0, lineW = 0;
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            if (c == '\n') { out.addElement(s.substring(start, n)); start = n + 1; lineW = 0; continue; }
            int cw = f.a(c);
            if (wrap && width > 0 && lineW + cw > width && n > start) {
                int sp = s.lastIndexOf(' ', n);
                if (sp > start && c != ' ' && (n - sp) < 12) { out.addElement(s.substring(start, sp)); start = sp + 1; lineW = f.c(s.substring(start, n)); }
                else { out.addElement(s.substring(start, n)); start = n; lineW = 0; }
            }
            lineW += cw;
        }
        out.addElement(s.substring(start));
        return out;
    }
    protected int[] calcPreferredSize() {
        p f = getStyle().font();
        int tw = 0;
        Vector v = wrapLines(shown(), f, -1, false);
        for (int n = 0; n < v.size(); n++) tw = Math.max(tw, f.c((String) v.elementAt(n)));
        int max = m.d().n() - 16;
        if (maxW > 0) max = Math.min(max, maxW);
        tw = Math.max(tw, f.a(widest) * 4);
        return new int[] { Math.min(tw, max), calcHeight(Math.min(tw, max)) };
    }
    protected int calcHeight(int innerW) {
        p f = getStyle().font();
        if (innerW < 0) innerW = calcPreferredSize()[0];
        int lines = wrap ? wrapLines(shown(), f, innerW, true).size() : 1;
        return Math.max(lines, rows) * f.a();
    }
    public void paint(t g) {
        a.b.a.g.e s = cur();
        p f = s.font();
        int iw = w - s.pad[2] - s.pad[3];
        Vector v = wrap ? wrapLines(shown(), f, iw, true) : wrapLines(shown(), f, -1, false);
        g.setColor(enabled ? s.fg : 0x888888);
        g.setFont(f);
        int yy = s.pad[0];
        for (int n = 0; n < v.size() && (wrap || n == 0); n++) {
            String line = (String) v.elementAt(n);
            int lw = f.c(line);
            int xx = s.pad[2] + (textAlign == 4 ? (iw - lw) / 2 : textAlign == 3 ? iw - lw : 0);
            g.drawString(line, xx, yy);
            yy += f.a();
        }
    }
    public boolean takesFire() { return editable; }
    public void keyReleased(int key) { if (m.d().f(key) == Canvas.FIRE && editable) m.d().edit(this); }
    public void pointerReleased(int px, int py) { if (editable) m.d().edit(this); }
}
