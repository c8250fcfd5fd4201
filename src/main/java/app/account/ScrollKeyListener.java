package app.account;

import a.b.a.g_2;

final class ScrollKeyListener implements a.b.a.b.d {
    private final TimedListScreen owner;

    ScrollKeyListener(TimedListScreen owner, MainScreen midlet) {
        this.owner = owner;
    }

    public final void a(g_2 event) {
        try {
            if (a.b.a.m.d().a() != 4) {
                return;
            }
            switch (a.b.a.m.d().f(MainScreen.getLastKey(TimedListScreen.getMidlet(owner)))) {
            case 1:
                owner.d(owner.k().a() - 1);
                return;
            case 6:
                owner.d(0);
                break;
            default:
                return;
            }
        }
        catch (Throwable error) {}
    }

    public final void b(g_2 event) {
        TimedListScreen.setSelectedIndex(owner, -1);
    }
}
