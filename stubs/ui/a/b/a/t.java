/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import javax.microedition.lcdui.Graphics;

/** Graphics over an lcdui Graphics, with a stack of translated clip rectangles for nested painting. */
public class t {
    final Graphics g;
    private final int[] st = new int[6 * 64];
    private int sp;
    public t(Graphics g) { this.g = g; }
    /** drawImage(image, x, y), top-left anchored. */
    public void a(u img, int x, int y) { if (img != null) g.drawImage(img.img, x, y, Graphics.TOP | Graphics.LEFT); }
    public void drawImage(u img, int x, int y) { a(img, x, y); }
    /** Moves the origin by (dx,dy) and clips to (0,0,w,h) there; pop() undoes it. */
    public void push(int dx, int dy, int w, int h) {
        st[sp++] = g.getTranslateX(); st[sp++] = g.getTranslateY();
        st[sp++] = g.getClipX(); st[sp++] = g.getClipY(); st[sp++] = g.getClipWidth(); st[sp++] = g.getClipHeight();
        g.translate(dx, dy);
        g.clipRect(0, 0, w, h);
    }
    public void pop() {
        sp -= 6;
        g.translate(st[sp] - g.getTranslateX(), st[sp + 1] - g.getTranslateY());
        g.setClip(st[sp + 2], st[sp + 3], st[sp + 4], st[sp + 5]);
    }
    public void setColor(int rgb) { g.setColor(rgb & 0xFFFFFF); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void setFont(p f) { g.setFont(f.f); }
    public void drawString(String s, int x, int y) { g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT); }
}
