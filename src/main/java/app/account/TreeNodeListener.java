package app.account;

/**
 * Told by TreeModel.removeChild about a node before it is removed.
 */
interface TreeNodeListener {
    void onNodeRemoved(TreeNode node);
}
