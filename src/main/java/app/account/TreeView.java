package app.account;

import java.util.Vector;

import ui.Component;
import ui.event.ItemListener;

/**
 * The main screen's tree: a column with one row for each shown node of a TreeModel; the children of
 * a node are shown below it while it is not collapsed. Rows come from the TreeRowFactory, which may
 * give none. Each row carries its node in the "TREE_OBJECT" property, the node keeps its row in
 * view, and the ItemListener hears (as an action) each row that gains the focus. expand and
 * collapse tell the TreeExpandListener; rows removed from the model leave the column.
 */
final class TreeView extends a.b.a.i implements TreeNodeListener, a.b.a.b.d {
    /** Icons of an expanded and a collapsed group row; none are loaded, so rows show no icon. */
    static ui.ResourceBytes expandedIcon = null;
    static ui.ResourceBytes collapsedIcon = null;
    /** Left padding of one tree level, in pixels. */
    static int indent = 8;
    private final TreeModel model;
    private final TreeRowFactory factory;
    private final ItemListener listener;
    private final TreeExpandListener handler;

    TreeView(TreeModel model, TreeRowFactory factory, ItemListener listener, TreeExpandListener handler) {
        this.model = model;
        this.factory = factory;
        this.listener = listener;
        this.handler = handler;
        model.listener = this;
        setScrollableY(true); // the main screen itself does not scroll: its tab contents do
    }

    /** Builds the rows again; only rows that keep their view (node.hasView) are reused. */
    void rebuild() {
        removeAll();
        forget(null);
        addRows(null);
    }

    void redraw() {
        Z();
    }

    void expand(Component item) {
        TreeNode node = (TreeNode)item.getClientProperty("TREE_OBJECT");
        if (node == null) {
            return;
        }
        node.collapsed = false;
        relayout(item);
        handler.onExpand(item);
    }

    void collapse(Component item) {
        TreeNode node = (TreeNode)item.getClientProperty("TREE_OBJECT");
        if (node == null) {
            return;
        }
        // told first, while the member list still belongs to the node
        handler.onCollapse(item);
        node.collapsed = true;
        relayout(item);
    }

    /** A row gained the focus. */
    public void a(a.b.a.g_2 row) {
        listener.a(new a.b.a.b.a_2(row));
    }

    public void b(a.b.a.g_2 row) {
    }

    public void onNodeRemoved(TreeNode node) {
        if (node.view != null) {
            removeComponent(node.view);
        }
    }

    /**
     * Lays the existing rows out again after a node opened or closed. A focused row keeps the
     * focus; if it went away with its group, the focus goes to item.
     */
    private void relayout(Component item) {
        a.b.a.q form = getComponentForm();
        a.b.a.g_2 focused = form == null ? null : form.getFocused();
        removeAll();
        addRows(null);
        if (form != null && form.getFocused() == null) {
            form.setFocused(focused != null && focused.getParent() == this ? focused : (a.b.a.g_2)item);
        }
    }

    private void forget(TreeNode parent) {
        Vector nodes = model.getChildren(parent);
        for (int n = 0; nodes != null && n < nodes.size(); n++) {
            TreeNode node = (TreeNode)nodes.elementAt(n);
            if (!node.hasView) {
                node.view = null;
            }
            forget(node);
        }
    }

    private void addRows(TreeNode parent) {
        Vector nodes = model.getChildren(parent);
        if (nodes == null) {
            return;
        }
        for (int n = 0; n < nodes.size(); n++) {
            TreeNode node = (TreeNode)nodes.elementAt(n);
            if (node.view == null) {
                node.view = (a.b.a.g_2)factory.createItem(this, node);
                if (node.view != null) {
                    node.view.putClientProperty("TREE_OBJECT", node);
                    node.view.addFocusListener(this);
                }
            }
            if (node.view != null) {
                f(node.view);
            }
            if (!node.collapsed) {
                addRows(node);
            }
        }
    }
}
