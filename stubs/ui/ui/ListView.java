/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** List as MainScreen sees it (implemented by a.b.a.x). */
public interface ListView extends Component {
    ui.list.ListModel getModel();
    int getSelectedIndex();
    void setSelectedIndex(int n);
    int getItemCount();
    Object getSelectedItem();
    void setActive(boolean v);
    void setCyclic(boolean v);
    void addActionListener(a.b.a.b.b l);
}
