package app.account;

import ui.Component;

/**
 * Builds the row a TreeView shows for a node.
 */
interface TreeRowFactory {
    Component createItem(TreeView view, TreeNode node);
}
