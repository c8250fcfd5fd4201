package app.account;

import app.chat.store.Group;

final class FriendGroupItem extends ui.Label {
    private Group content;
    private String text;
    private final MainScreen midlet;
    private boolean scrolling;
    private long scrollStep;
    private long scrollDeadline;

    public FriendGroupItem(MainScreen midlet, Group content) {
        super();
        this.midlet = midlet;
        this.scrolling = false;
        h(16);
        this.content = content;
        text = MainScreen.getGroupLabel(midlet, content);
        f(text);
        c(false);
        if (content.unreadFriends != null && content.unreadFriends.size() > 0) {
            startAnimation(300L);
        }
    }

    public final void startAnimation(long delay) {
        if (content.getId() == Group.favoriteGroupId) {
            return;
        }
        if (scrolling) {
            return;
        }
        text = MainScreen.getGroupLabel(midlet, content);
        scrolling = true;
        midlet.addTicker((a.b.a.a.a_2)this);
        scrollDeadline = 300L + System.currentTimeMillis();
        scrollStep = 300L;
    }

    public final void setTitle(String text) {
        this.text = text;
        if (!scrolling) {
            f(text);
        }
    }

    public final boolean a() {
        long currentTimeMillis;
        if ((currentTimeMillis = System.currentTimeMillis()) - scrollDeadline > 0L) {
            // blink: alternate between empty text and the stored text
            if (ap() != "") {
                f("");
            }
            else {
                f(text);
            }
            scrollDeadline = scrollStep + currentTimeMillis;
            return true;
        }
        return false;
    }

    public final void stopAnimation() {
        if (!scrolling) {
            return;
        }
        scrolling = false;
        midlet.removeTicker((a.b.a.a.a_2)this);
        f(text);
    }
}
