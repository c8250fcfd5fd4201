/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.e;

/** Layout base: places the children of a container inside its inner area. */
public abstract class c {
    /** Sets x,y,w,h of every child of p inside the inner rectangle (ix,iy,iw,ih). */
    public abstract void layout(a.b.a.i p, int ix, int iy, int iw, int ih);
    /** Preferred inner size {w,h} of p's children for an available inner width. */
    public abstract int[] size(a.b.a.i p, int iw);
}
