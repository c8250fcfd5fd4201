/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.list;

/** List model (implemented by a.b.a.f.c). */
public interface ListModel {
    int getSize();
    Object getItemAt(int n);
    void addItem(Object o);
    void insertItemAt(Object o, int n);
    void removeItemAt(int n);
}
