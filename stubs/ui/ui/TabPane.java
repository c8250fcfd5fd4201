/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** TabbedPane: addTab, getTabBar (the tab List), setSelectedIndex, addTabListener. */
public class TabPane extends a.b.a.ak {
    public TabPane() { super(); }
}
