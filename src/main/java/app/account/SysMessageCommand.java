package app.account;

import a.b.a.f_2;

import java.util.Vector;

final class SysMessageCommand extends f_2 {
    private final SysMessageScreen owner;

    SysMessageCommand(SysMessageScreen sysmessagescreen, String label) {
        super(label);
        this.owner = sysmessagescreen;
    }

    public final void a(a.b.a.b.a_2 event) {
        Vector messages = PlatformHolder.getInstance().systemMessages.items;
        PlatformHolder.getInstance().pendingReload = false;
        if (messages.size() == 0) {
            PlatformHolder.getInstance().setConnectingState(false);
        }
        if (this.owner.backScreen == null) {
            this.owner.backScreen = PlatformHolder.getInstance();
        }
        PlatformHolder.getInstance().systemMessages.setStatus((byte)1);
        PlatformHolder.getInstance().refreshFriend(PlatformHolder.getInstance().systemMessages);
        this.owner.backScreen.b_();
    }
}
