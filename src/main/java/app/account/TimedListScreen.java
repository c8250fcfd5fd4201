/*
 * List screen for one Group that routes keys and touches to its listeners and MainScreen helpers,
 * and animates by flipping tickCount between 0 and 1 every 100 ms while registered with the owner;
 * ItemRendererFactory reads tickCount for contact icon frames.
 */
package app.account;

import app.chat.store.Group;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;

final class TimedListScreen extends a.b.a.x {
    private long lastTickTime;
    private long tickInterval;
    private boolean scheduled;
    public int tickCount;
    /**
     * Last item stored by SelectionListener, -1 when none; ScrollKeyListener resets it through
     * setSelectedIndex.
     */
    private int selectedIndex;
    private Group model;
    private final MainScreen owner;

    public final void c(int key) {
        super.c(key);
        int state = a.b.a.m.d().f(key);
        if (state == Canvas.DOWN || state == Canvas.UP) {
            MainScreen.updateNodeCommands(owner);
        }
    }

    public final void b_(int key) {
        if (a.b.a.m.d().f(key) == Canvas.FIRE) {
            MainScreen.openSelected(owner);
            return;
        }
        super.b_(key);
    }
    public TimedListScreen(MainScreen owner, Vector vector, Group model) {
        super(vector);
        this.owner = owner;
        this.scheduled = false;
        this.tickCount = 0;
        this.selectedIndex = -1;
        this.model = model;
        p(false);
        q(true);
        a(new ItemRendererFactory(owner));
        d(false);
        a_(false);
        a(new SelectionListener(this, owner));
        a(new ScrollKeyListener(this, owner));
        // FallbackKeyListener is added only when m.d().g() is false, the opposite of the condition
        // SelectionListener checks.
        if (!a.b.a.m.d().g()) {
            a(new FallbackKeyListener(this, owner));
        }
    }

    /**
     * The recent group never animates, and a second call while scheduled does nothing; the first
     * tick is due 100 ms after the call.
     */
    public final void startAnimation(long delay) {
        if (model.getId() == Group.recentGroupId) {
            return;
        }
        if (scheduled) {
            return;
        }
        scheduled = true;
        tickCount = 0;
        owner.registerAnimated(this);
        lastTickTime = 100L + System.currentTimeMillis();
        tickInterval = 100L;
    }

    /**
     * Each call after lastTickTime has passed schedules the next tick tickInterval later, flips
     * tickCount from 0 to 1 or from 1 to 0 and calls Z(); both paths return true. Example: started
     * at 1000, the first flip happens after 1100.
     */
    public final boolean a() {
        long now = System.currentTimeMillis();
        if (now - lastTickTime > 0L) {
            lastTickTime = tickInterval + now;
            if (tickCount == 1) {
                tickCount = 0;
            }
            else {
                tickCount++;
            }
            Z();
            return true;
        }
        return true;
    }

    public final void stopAnimation() {
        if (!scheduled) {
            return;
        }
        scheduled = false;
        owner.deregisterAnimated(this);
    }

    public final void b(int x, int y) {
        int index = g(x, y);
        if (index >= 0) {
            d(index);
        }
        super.b(x, y);
    }

    static MainScreen getOwner(TimedListScreen list) {
        return list.owner;
    }

    static int getSelectedIndex(TimedListScreen list) {
        return list.selectedIndex;
    }

    static int setSelectedIndex(TimedListScreen list, int index) {
        list.selectedIndex = index;
        return index;
    }
}
