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
    public int level;
    public boolean collapsed;
    public g_2 view;
    public boolean hasView;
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
        this.level = -1;
        this.collapsed = true;
        this.view = null;
        this.hasView = false;
        this.parent = null;
    }
}
