/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.g;

import a.b.a.t;

/** Border: a one-pixel line; the second colour is used while the component has focus. */
public class a_2 {
    private final int color, focusColor;
    protected a_2(int color, int focusColor) { this.color = color; this.focusColor = focusColor; }
    /** Line border from two colours (normal, focused). */
    public static a_2 d(int color, int focusColor) { return new a_2(color, focusColor); }
    public void paint(t g, int x, int y, int w, int h, boolean focused) {
        g.setColor(focused ? focusColor : color);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
