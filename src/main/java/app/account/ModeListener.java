package app.account;

/**
 * Hears the main screen's tab pane switching tabs: the tab's tree becomes the active list, its
 * first row gets the focus and the commands follow the tab.
 */
final class ModeListener implements a.b.a.b.b {
    private final MainScreen screen;

    ModeListener(MainScreen screen) {
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        int index = MainScreen.setTabIndex(screen, MainScreen.getTabs(screen).getSelectedIndex());
        MainScreen.setActiveList(screen, MainScreen.getLists(screen)[index]);
        MainScreen.focusFirstItem(screen);
        screen.updateCommands();
    }
}
