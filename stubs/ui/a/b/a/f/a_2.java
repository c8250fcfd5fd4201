/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.f;

/** DefaultListCellRenderer: the value's text (with "n. " in front when numbered); the selected row takes the selected style. */
public class a_2 extends a.b.a.w implements b {
    private final boolean numbered;
    public a_2(boolean numbered) { super("", "ListRenderer"); this.numbered = numbered; }
    public a.b.a.g_2 a(a.b.a.x list, Object value, int index, boolean selected) {
        f((numbered ? (index + 1) + ". " : "") + (value == null ? "" : value instanceof a.b.a.w ? ((a.b.a.w) value).ap() : value.toString()));
        a(value instanceof a.b.a.w ? ((a.b.a.w) value).aq() : null);
        setSelectedLook(selected && (list.hasFocus() || !list.isFocusable() || list.isHorizontal()));
        return this;
    }
    public a.b.a.g_2 c_() { return null; }
}
