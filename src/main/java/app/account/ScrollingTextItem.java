package app.account;

import app.chat.store.ChatModel;

final class ScrollingTextItem extends a.b.a.a_2 {
    private ChatModel content;
    private String text;
    private final PlatformHolder midlet;
    private boolean scrolling;
    private long scrollStep;
    private long scrollDeadline;

    public ScrollingTextItem(PlatformHolder midlet, ChatModel content) {
        super();
        this.midlet = midlet;
        this.scrolling = false;
        h(16);
        this.content = content;
        text = PlatformHolder.buildTitle(midlet, content);
        f(text);
        c(false);
        if (content.items != null && content.items.size() > 0) {
            a(300L);
        }
    }

    public final void a(long delay) {
        if (content.getState() == ChatModel.STATE_IDLE) {
            return;
        }
        if (scrolling) {
            return;
        }
        text = PlatformHolder.buildTitle(midlet, content);
        scrolling = true;
        midlet.addTicker((a.b.a.a.a_2)this);
        scrollDeadline = 300L + System.currentTimeMillis();
        scrollStep = 300L;
    }

    public final void setContent(String text) {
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

    public final void b() {
        if (!scrolling) {
            return;
        }
        scrolling = false;
        midlet.removeTicker((a.b.a.a.a_2)this);
        f(text);
    }
}
