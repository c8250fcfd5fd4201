/*
 * Header renderer whose c_ returns the same w panel each time, styled once in the constructor with
 * AppMain's selected background and insets.
 */
package app.account;

import a.b.a.g_2;

final class TitlePanel extends a.b.a.f.a_2 {
    private a.b.a.w panel;

    public TitlePanel(AddFriendForm form) {
        super(false);
        panel = new a.b.a.w();
        panel.r().a(AppMain.selectedBackground);
        AppMain.copyStyle(panel.r(), AppMain.insets);
        af().c(0);
        r().b(16777215);
        af().b(16777215);
    }

    public final g_2 c_() {
        return panel;
    }
}
