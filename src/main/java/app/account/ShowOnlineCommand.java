package app.account;

/**
 * Switches the friend lists between all friends and the online friends only, and offers the other
 * choice afterwards. (MainScreen's showOnlineOnly is true while all friends are shown.)
 */
final class ShowOnlineCommand extends ui.Command {
    private final MainScreen screen;

    ShowOnlineCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        boolean all = MainScreen.setShowOnlineOnly(screen, !MainScreen.isShowOnlineOnly(screen));
        setCommandName(MainScreen.getLocalizer(screen)
            .getString(all ? "show_online_friend" : "show_all_friend", ""));
        TreeView view = MainScreen.getContactView(screen);
        view.rebuild();
        MainScreen.focusFirstItem(screen);
    }
}
