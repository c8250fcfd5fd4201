/*
 * Key listener for a TimedListScreen that acts only when m.d().a() returns 4; it then reads the
 * owner's last key, passing k().a() minus one to d for UP and zero for DOWN. Its b callback resets
 * the list's stored selectedIndex to -1.
 */
package app.account;

import a.b.a.g_2;

import javax.microedition.lcdui.Canvas;

final class ScrollKeyListener implements a.b.a.b.d {
    private final TimedListScreen list;

    ScrollKeyListener(TimedListScreen list, MainScreen screen) {
        this.list = list;
    }

    public final void a(g_2 event) {
        try {
            if (a.b.a.m.d().a() != 4) {
                return;
            }
            switch (a.b.a.m.d().f(MainScreen.getLastKey(TimedListScreen.getOwner(list)))) {
            case Canvas.UP:
                list.d(list.k().a() - 1);
                return;
            case Canvas.DOWN:
                list.d(0);
                break;
            default:
                return;
            }
        }
        catch (Throwable error) {}
    }

    public final void b(g_2 event) {
        TimedListScreen.setSelectedIndex(list, -1);
    }
}
