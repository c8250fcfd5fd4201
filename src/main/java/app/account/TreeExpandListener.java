package app.account;

import ui.Component;

/**
 * Told by a TreeView when a group row is expanded or collapsed.
 */
interface TreeExpandListener {
    void onExpand(Component item);

    void onCollapse(Component item);
}
