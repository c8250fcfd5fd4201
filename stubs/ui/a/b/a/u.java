/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import javax.microedition.lcdui.Image;

/** Image over an lcdui Image. */
public class u implements app.ui.ResourceBytes, app.base.ResourceBytes {
    final Image img;
    public u(Image img) { this.img = img; }
    /** createImage(w, h, fill colour); alpha is not kept (lcdui mutable images are opaque). */
    public static u a(int w, int h, int argb) {
        Image i = Image.createImage(Math.max(1, w), Math.max(1, h));
        javax.microedition.lcdui.Graphics g = i.getGraphics();
        g.setColor(argb & 0xFFFFFF);
        g.fillRect(0, 0, w, h);
        return new u(i);
    }
    /** Image decoded from PNG (or other lcdui-readable) bytes. */
    public static u createImage(byte[] b, int off, int len) { return new u(Image.createImage(b, off, len)); }
    /** subImage(x, y, w, h, processAlpha), clipped to the image. */
    public u a(int x, int y, int w, int h, boolean alpha) {
        x = Math.min(x, img.getWidth() - 1); y = Math.min(y, img.getHeight() - 1);
        w = Math.max(1, Math.min(w, img.getWidth() - x)); h = Math.max(1, Math.min(h, img.getHeight() - y));
        return new u(Image.createImage(img, x, y, w, h, 0));
    }
    /** getGraphics() of an image made by a(w,h,colour). */
    public t c() { return new t(img.getGraphics()); }
    public int d() { return img.getWidth(); }
    public int e() { return img.getHeight(); }
    public int getWidth() { return img.getWidth(); }
    public int getHeight() { return img.getHeight(); }
}
