/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.f;

import java.util.Vector;

/** List model over a Vector: a() = getSize. */
public class c implements ui.list.ListModel {
    public final Vector items;
    public c(Vector items) { this.items = items == null ? new Vector() : items; }
    public int a() { return items.size(); }
    public int getSize() { return items.size(); }
    public Object getItemAt(int n) { return n >= 0 && n < items.size() ? items.elementAt(n) : null; }
    public void addItem(Object o) { items.addElement(o); }
    public void insertItemAt(Object o, int n) { items.insertElementAt(o, n); }
    public void removeItemAt(int n) { items.removeElementAt(n); }
    public void removeAll() { items.removeAllElements(); }
}
