package app.account;

import ui.TabPane;

/**
 * Listens to taps on the main screen's tab titles (it is added as the tab bar's action listener,
 * not as a menu command): the tapped tab is shown.
 */
final class TabSelectCommand extends ui.Command {
    private final TabPane tabs;

    TabSelectCommand(MainScreen screen, TabPane tabs) {
        super("");
        this.tabs = tabs;
    }

    public final void a(a.b.a.b.a_2 event) {
        tabs.setSelectedIndex(tabs.getTabBar().getSelectedIndex());
    }
}
