/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.f;

/** ListCellRenderer: a(list, value, index, selected) gives the component that paints one row;
 *  c_() gives a component painted behind the selected row of a focused list, or null. */
public interface b {
    a.b.a.g_2 a(a.b.a.x list, Object value, int index, boolean selected);
    a.b.a.g_2 c_();
}
