/*
 * Mutable tree node whose fields TreeModel reads and sets directly; the data constructor marks it
 * with depth -1 until TreeModel gives it a real depth and parent.
 */
package app.account;

import a.b.a.g_2;

import java.util.Vector;

public class TreeNode {
    public Vector children = null;
    public Object data;
    public int depth;
    public boolean expanded;
    public g_2 icon;
    public boolean selected;
    public TreeNode parent;

    /**
     * Leaves every field at its Java default, so depth is 0 and expanded is false, unlike the data
     * constructor.
     */
    public TreeNode() {
    }

    public TreeNode(Object data) {
        this.children = null;
        this.data = data;
        this.depth = -1;
        this.expanded = true;
        this.icon = null;
        this.selected = false;
        this.parent = null;
    }
}
