/*
 * A group row on the main screen whose label blinks while the group has friends with unread
 * messages. startAnimation registers the item with the screen as animated. From then on, each call
 * to a swaps the label between empty and the stored text once 300 ms have passed, and returns true
 * only when it changed the label. stopAnimation deregisters the item and puts the stored text
 * back.
 */
package app.account;

import app.chat.store.Group;

final class FriendGroupItem extends ui.Label {
    private Group content;
    private String text;
    private final MainScreen screen;
    private boolean blinking;
    private long blinkInterval;
    private long nextBlink;

    public FriendGroupItem(MainScreen screen, Group content) {
        super();
        this.screen = screen;
        this.blinking = false;
        h(16);
        this.content = content;
        text = MainScreen.getGroupLabel(screen, content);
        f(text);
        c(false);
        if (content.unreadFriends != null && content.unreadFriends.size() > 0) {
            startAnimation(300L);
        }
    }

    public final void startAnimation(long delay) {
        // The recent-contacts group never blinks, and a second start while blinking changes
        // nothing.
        if (content.getId() == Group.recentGroupId) {
            return;
        }
        if (blinking) {
            return;
        }
        text = MainScreen.getGroupLabel(screen, content);
        blinking = true;
        screen.registerAnimated(this);
        // The first swap comes 300 ms after the start; each later one comes blinkInterval after
        // the previous swap.
        nextBlink = 300L + System.currentTimeMillis();
        blinkInterval = 300L;
    }

    public final void setTitle(String text) {
        this.text = text;
        // While blinking, the new text is only stored; the next swap to text or stopAnimation
        // shows it.
        if (!blinking) {
            f(text);
        }
    }

    public final boolean a() {
        long now = System.currentTimeMillis();
        if (now - nextBlink > 0L) {
            // blink: alternate between empty text and the stored text
            if (ap() != "") {
                f("");
            }
            else {
                f(text);
            }
            nextBlink = blinkInterval + now;
            return true;
        }
        return false;
    }

    public final void stopAnimation() {
        if (!blinking) {
            return;
        }
        blinking = false;
        screen.deregisterAnimated(this);
        f(text);
    }
}
