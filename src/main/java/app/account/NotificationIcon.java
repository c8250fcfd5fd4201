/*
 * Rotates through an array of items, moving to the next one every 300 ms while running. start
 * registers the ticker with the screen and sets up timing, a advances when due, and o_ unregisters
 * it and drops the items.
 */
package app.account;

public final class NotificationIcon extends a.b.a.a_2 {
    private boolean running = false;
    private a.b.a.q screen;
    private ui.ResourceBytes[] items;
    private int index;
    private int count;
    private long interval;
    private long startTime;

    public NotificationIcon(a.b.a.q screen) {
        this.screen = screen;
        h(16);
        this.items = null;
        r().c(0);
        r().a((a.b.a.g.a_2) null);
        af().c(0);
        af().a((a.b.a.g.a_2) null);
        q().c(0);
        q().a((a.b.a.g.a_2) null);
    }

    public void startAnimation(long delay, ui.ResourceBytes[] items) {
        // A second start only swaps the array; index and count keep their old values, so the new
        // array must be at least count long.
        if (running) {
            this.items = items;
            return;
        }
        running = true;
        screen.a(this);
        // The first item is due 300 ms after start, and each later one 300 ms after the previous
        // change.
        startTime = (300L + System.currentTimeMillis());
        interval = 300L;
        this.items = items;
        index = 0;
        count = items.length;
    }

    public boolean isFlashing() {
        return running;
    }

    public ui.ResourceBytes[] getFrames() {
        return items;
    }

    // Animation callback: shows the next item once the interval has passed.
    public boolean a() {
        long now = System.currentTimeMillis();
        // Before the due time nothing changes; the method returns true on every path.
        if ((now - startTime) <= 0) {
            return true;
        }
        ui.ResourceBytes item = items[index++];
        setIcon(item);
        // Wraps to 0 after the last item: with three items the order is 0, 1, 2, 0.
        if (index == count) {
            index = 0;
        }
        Z();
        // The next due time is counted from now, not from the missed due time, so a late call does
        // not cause quick catch-up steps.
        startTime = (interval + now);
        return true;
    }

    public void resetIcon() {
        if (!running) {
            return;
        }
        running = false;
        screen.b(this);
        items = null;
    }
}
