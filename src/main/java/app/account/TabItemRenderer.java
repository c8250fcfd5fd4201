/*
 * Renders each tab as a w carrying the item's label and icon, styled with the selected or normal
 * tab style taken from PlatformHolder according to focus.
 */
package app.account;

import a.b.a.g_2;

final class TabItemRenderer implements a.b.a.f.b {
    private a.b.a.ak sourceStyle;
    private a.b.a.u selectedStyle;
    private a.b.a.u normalStyle;

    public TabItemRenderer(PlatformHolder platform, a.b.a.ak sourceStyle) {
        this.sourceStyle = sourceStyle;
        this.selectedStyle = PlatformHolder.selectedTabStyle;
        this.normalStyle = PlatformHolder.normalTabStyle;
    }

    public final g_2 a(a.b.a.x list, Object item, int index, boolean focused) {
        // Null or non-a_2 items are wrapped in an a_2 built from their string form, so a null item
        // gets the label null.
        if (item == null || !(item instanceof a.b.a.a_2)) {
            item = new a.b.a.a_2(new StringBuffer().append("").append(item).toString());
        }
        String label = ((a.b.a.a_2)item).ap();
        a.b.a.u icon = ((a.b.a.a_2)item).aq();
        list.r();
        list.af();
        this.sourceStyle.r();
        list.A();
        a.b.a.w tab = new a.b.a.w(label);
        tab.d("Tab");
        tab.a(new a.b.a.c.a_2(50 + 20, 18 + 14));
        tab.n(true);
        tab.r().a((a.b.a.g.a_2)null);
        tab.r().b(0, 0, 0, 0);
        tab.af().c(0);
        tab.r().b(16777215);
        tab.a(icon);
        // Both styles are read from PlatformHolder's static fields once, in the constructor, so
        // later reassignments of those fields don't reach an existing renderer.
        if (focused) {
            tab.r().a(this.selectedStyle);
        }
        else {
            tab.r().a(this.normalStyle);
        }
        tab.d(4);
        return tab;
    }

    public final g_2 c_() {
        return null;
    }
}
