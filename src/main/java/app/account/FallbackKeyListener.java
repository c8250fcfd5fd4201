package app.account;

import a.b.a.g_2;

final class FallbackKeyListener implements a.b.a.b.d {
    private final TimedListScreen owner;

    FallbackKeyListener(TimedListScreen owner, MainScreen midlet) {
        this.owner = owner;
    }

    public final void a(g_2 event) {
        try {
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

    public final void b(g_2 event) {}
}
