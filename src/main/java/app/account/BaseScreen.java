package app.account;

import java.util.Vector;

import ui.Component;

/**
 * Base of the main screen: a form that also takes components under the readable ui names, lists
 * its focusable items in order (for the main screen's paging keys) and keeps the screen to return
 * to (previous: the login form while a login runs).
 */
public class BaseScreen extends a.b.a.q {
    a.b.a.q previous = null;

    public final void setReturnScreen(a.b.a.q screen) {
        previous = screen;
    }

    /** The main screen has no title bar: its tab strip is the top row. */
    final void initSettings() {
        aG();
    }

    public final void setFocused(Component item) {
        setFocused((a.b.a.g_2)item);
    }

    public final void scrollTo(Component item) {
        scrollTo((a.b.a.g_2)item);
    }

    final Vector getItems() {
        Vector items = new Vector();
        collectFocusable(items);
        return items;
    }

    final Component getFirstItem() {
        Vector items = getItems();
        return items.size() == 0 ? null : (Component)items.firstElement();
    }

    final Component getLastItem() {
        Vector items = getItems();
        return items.size() == 0 ? null : (Component)items.lastElement();
    }

    final int getItemIndex(Component item) {
        return getItems().indexOf(item);
    }
}
