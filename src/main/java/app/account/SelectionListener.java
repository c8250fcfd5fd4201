package app.account;

final class SelectionListener implements a.b.a.b.b {
    private final TimedListScreen owner;

    SelectionListener(TimedListScreen owner, MainScreen midlet) {
        this.owner = owner;
    }

    public final void a(a.b.a.b.a_2 event) {
        if (a.b.a.m.d().g()) {
            if (TimedListScreen.getMidlet(owner).getFocused() == owner && TimedListScreen.getSelectedIndex(owner) == owner.h()) {
                MainScreen.openSelected(TimedListScreen.getMidlet(owner));
            }
            TimedListScreen.setSelectedIndex(owner, owner.h());
        }
    }
}
