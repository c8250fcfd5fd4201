package app.account;

import app.chat.store.Group;
import java.util.Vector;

final class TimedListScreen extends a.b.a.x {
    private long lastTickTime;
    private long tickInterval;
    private boolean scheduled;
    public int tickCount;
    private int selectedIndex;
    private Group model;
    private final MainScreen midlet;

    public final void c(int key) {
        super.c(key);
        int state;
        if ((state = a.b.a.m.d().f(key)) == 6 || state == 1) {
            MainScreen.updateNodeCommands(midlet);
        }
    }

    public final void b_(int key) {
        int state;
        if ((state = a.b.a.m.d().f(key)) == 8) {
            MainScreen.openSelected(midlet);
            return;
        }
        super.b_(key);
    }
    public TimedListScreen(MainScreen midlet, Vector vector, Group model) {
        super(vector);
        this.midlet = midlet;
        this.scheduled = false;
        this.tickCount = 0;
        this.selectedIndex = -1;
        this.model = model;
        p(false);
        q(true);
        a(new ItemRendererFactory(midlet));
        d(false);
        a_(false);
        a(new SelectionListener(this, midlet));
        a(new ScrollKeyListener(this, midlet));
        if (!a.b.a.m.d().g()) {
            a(new FallbackKeyListener(this, midlet));
        }
    }

    public final void startAnimation(long delay) {
        if (model.getId() == Group.favoriteGroupId) {
            return;
        }
        if (scheduled) {
            return;
        }
        scheduled = true;
        tickCount = 0;
        midlet.registerAnimated((a.b.a.a.a_2) this);
        lastTickTime = 100L + System.currentTimeMillis();
        tickInterval = 100L;
    }

    public final boolean a() {
        long currentTimeMillis;
        if ((currentTimeMillis = System.currentTimeMillis()) - lastTickTime > 0L) {
            lastTickTime = tickInterval + currentTimeMillis;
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
        midlet.deregisterAnimated((a.b.a.a.a_2) this);
    }

    public final void b(int x, int y) {
        int index;
        if ((index = g(x, y)) >= 0) {
            d(index);
        }
        super.b(x, y);
    }

    static MainScreen getMidlet(TimedListScreen screen) {
        return screen.midlet;
    }

    static int getSelectedIndex(TimedListScreen screen) {
        return screen.selectedIndex;
    }

    static int setSelectedIndex(TimedListScreen screen, int index) {
        screen.selectedIndex = index;
        return index;
    }
}
