package app.account;

import a.b.a.g_2;
import app.chat.store.ChatMessage;

final class ItemRendererFactory implements a.b.a.f.b {
    private final PlatformHolder midlet;

    public ItemRendererFactory(PlatformHolder midlet) {
        this.midlet = midlet;
    }
    public final g_2 a(a.b.a.x list, Object item, int index, boolean focused) {
        if (item != null && item instanceof ChatMessage) {
            try {
                MessageItem messageItem = new MessageItem(midlet);
                ChatMessage message;
                if ((message = (ChatMessage)item).getType() == 1) {
                    PlatformHolder.renderMessage(midlet, message, messageItem, ((TimedListScreen)list).tickCount);
                }
                else if (message.getType() == 0 || message.getType() == 2) {
                    PlatformHolder.renderRichMessage(midlet, message, messageItem, ((TimedListScreen)list).tickCount);
                }
                try {
                    messageItem.f(message.getText());
                }
                catch (Throwable error) {
                    Throwable caught = error;
                    error.printStackTrace();
                    messageItem.f("");
                }
                if (focused && list.X()) {
                    messageItem.r().a(PlatformHolder.focusStyle);
                }
                if (focused && !list.X() && midlet.resourcesLoaded() != null && midlet.resourcesLoaded().a()) {
                    messageItem.r().a(PlatformHolder.focusStyle);
                }
                messageItem.r().b(16777215);
                messageItem.r().c(0);
                messageItem.h(24);
                PlatformHolder.applyStyle(messageItem.r(), 2);
                return messageItem;
            }
            catch (Throwable error) {
                Throwable caught = error;
                error.printStackTrace();
            }
        }
        return null;
    }

    public final g_2 c_() {
        return null;
    }
}
