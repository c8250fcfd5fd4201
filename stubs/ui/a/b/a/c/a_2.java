/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.c;

/** Dimension: a() width, a(int) set width. */
public class a_2 {
    private int w, h;
    public a_2(int w, int h) { this.w = w; this.h = h; }
    public int a() { return w; }
    public void a(int w) { this.w = w; }
    public int getWidth() { return w; }
    public int getHeight() { return h; }
    public void setWidth(int w) { this.w = w; }
    public void setHeight(int h) { this.h = h; }
}
