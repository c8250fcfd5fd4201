/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Container as MainScreen sees it (implemented by a.b.a.i). */
public interface Container extends Component {
    Component getComponentAt(int n);
    int getComponentCount();
    void addComponent(Component c);
    void removeAllComponents();
    void revalidate();
    void refresh();
}
