/*
 * Holds a tree of TreeNode objects under a fixed root at depth 0, and each added child gets its
 * parent's depth plus one. Only addChild, getChild and getChildren honour their parent argument;
 * addChildren, indexOf and removeChild always work on the root's direct children, whatever node is
 * passed. indexOf matches Contact entries by their MessageRecord id, and removeChild reports each
 * node to listener before deleting it, so listener must be set before any removal.
 */
package app.account;

import app.chat.store.ContactEntry;
import app.im.client.packet.MessageRecord;

import java.util.Vector;

public final class TreeModel {
    /**
     * The root starts expanded, while nodes built with TreeNode(Object) start collapsed.
     */
    TreeNode root = null;
    TreeNodeListener listener = null;

    public TreeModel() {
        root = new TreeNode("root");
        root.level = 0;
        root.collapsed = false;
    }

    /**
     * Appends a node for data under parent, or under the root when parent is null, and creates the
     * children vector on first use; null data is refused with false. A node added under a root
     * child gets depth 2.
     */
    public boolean addChild(TreeNode parent, Object data) {
        if (data == null) {
            return false;
        }

        TreeNode node = new TreeNode(data);
        if (node == null) {
            return false;
        }

        TreeNode target = parent;
        if (target == null) {
            target = root;
        }

        node.level = target.level + 1;
        if (target.children == null) {
            target.children = new Vector();
        }
        target.children.addElement(node);
        node.parent = target;
        return true;
    }

    /**
     * Wraps each element of items in a new node at depth 1 under the root; the parent argument is
     * not used. An empty vector still returns true and leaves the root with an empty, non-null
     * children vector, which isEmpty reports as empty.
     */
    public boolean addChildren(TreeNode parent, Vector items) {
        if (items == null) {
            return false;
        }

        TreeNode target = root;
        if (target.children == null) {
            target.children = new Vector();
        }

        for (int i = 0; i < items.size(); i++) {
            TreeNode child = new TreeNode(items.elementAt(i));
            child.level = target.level + 1;
            child.parent = target;
            target.children.addElement(child);
        }
        return true;
    }

    /**
     * Linear scan of the root's children for the first Contact whose record id equals the
     * needle's. Null data, non-Contact data, a null record and a null id are all skipped. If the
     * needle has no record, targetName stays null, equals(null) is always false, and the result is
     * -1.
     */
    public int indexOf(TreeNode searchParent, ContactEntry needle) {
        if (needle == null) {
            return -1;
        }

        int result = -1;
        TreeNode target = root;
        if (target.children == null) {
            return result;
        }

        MessageRecord record;
        String targetName = null;
        if (needle.getKey() != null) {
            targetName = needle.getKey();
        }

        TreeNode child = null;
        MessageRecord candidateRecord = null;
        String candidateName = null;
        int count = target.children.size();

        for (int i = 0; i < count; i++) {
            if ((child = (TreeNode) target.children.elementAt(i)) == null) continue;
            TreeNode currentNode = child;
            Object data = currentNode.data;
            if (data == null) continue;
            if (data instanceof ContactEntry) {
                ContactEntry candidate = (ContactEntry) data;
                candidateName = candidate.getKey();
                if (candidateName == null) continue;
                if (candidateName.equals(targetName)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Ignores parent and removes from the root; an index outside 0 to size-1 is ignored without
     * error. The listener sees the node while it is still in the vector.
     */
    public void removeChild(TreeNode parent, int index) {
        TreeNode target = root;
        if (target.children == null) {
            return;
        }
        if (index < 0 || index > (target.children.size() - 1)) {
            return;
        }
        listener.onNodeRemoved((TreeNode) target.children.elementAt(index));
        target.children.removeElementAt(index);
    }

    /**
     * A null parent means the root; childless parents and out-of-range indexes give null rather
     * than throwing.
     */
    public TreeNode getChild(TreeNode parent, int index) {
        if (parent == null) {
            parent = root;
        }
        if (parent.children == null) {
            return null;
        }
        if (index < 0 || index > (parent.children.size() - 1)) {
            return null;
        }
        return (TreeNode) parent.children.elementAt(index);
    }

    /**
     * Returns the children vector field itself, which is null for a node that never received
     * children.
     */
    public Vector getChildren(TreeNode parent) {
        if (parent == null) {
            parent = root;
        }
        return parent.children;
    }

    /**
     * A null node, a null children vector and an empty one all count as empty.
     */
    public static boolean isEmpty(TreeNode node) {
        if (node != null && node.children != null) {
            if (node.children.size() == 0) {
                return true;
            }
            return false;
        }
        return true;
    }
}
