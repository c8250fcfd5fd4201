package app.account;

import ui.event.ItemListener;

/**
 * Hears the main screen's tree rows gaining the focus: the focused row's node becomes the
 * selection and the commands follow it (on the friends tab they depend on the kind of row).
 */
final class ViewListener implements ItemListener {
    private final MainScreen screen;

    ViewListener(MainScreen screen) {
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        a.b.a.g_2 item = (a.b.a.g_2)event.getSource();
        MainScreen.setSelectedNode(screen, (TreeNode)item.getClientProperty("TREE_OBJECT"));
        MainScreen.setSelectedItem(screen, item);
        if (MainScreen.getTabIndex(screen) == 0) {
            MainScreen.updateNodeCommands(screen);
        } else {
            screen.updateCommands();
            // a conversation row of the sessions tab (only exit so far) opens or closes its chat
            if (MainScreen.getTabIndex(screen) == 1 && screen.getCommand(0) == MainScreen.getExitCommand(screen)) {
                screen.setDefaultCommand(MainScreen.getOpenChatCommand(screen));
                screen.addCommand(MainScreen.getOpenChatCommand(screen), 0);
                screen.addCommand(MainScreen.getCloseSessionCommand(screen), 1);
            }
        }
    }
}
