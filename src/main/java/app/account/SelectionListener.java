/*
 * When m.d().g() holds, a second event on the same h() while this list has the owner's focus calls
 * MainScreen.openSelected; each such event then records h() as selectedIndex.
 */
package app.account;

final class SelectionListener implements a.b.a.b.b {
    private final TimedListScreen list;

    SelectionListener(TimedListScreen list, MainScreen screen) {
        this.list = list;
    }

    public final void a(a.b.a.b.a_2 event) {
        if (a.b.a.m.d().g()) {
            if (TimedListScreen.getOwner(list).getFocused() == list && TimedListScreen.getSelectedIndex(list) == list.h()) {
                MainScreen.openSelected(TimedListScreen.getOwner(list));
            }
            TimedListScreen.setSelectedIndex(list, list.h());
        }
    }
}
