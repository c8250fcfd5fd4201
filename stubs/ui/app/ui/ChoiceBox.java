/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

import java.util.Vector;

/** Combo box; onAccountSelected(picked) is called when its pop-up closes. */
public class ChoiceBox extends a.b.a.c_2 {
    public ChoiceBox(Object[] items) { super(items); }
    public ChoiceBox(Vector items) { super(items); }
    protected void popupClosed(boolean picked) { onAccountSelected(picked); }
    public void onAccountSelected(boolean picked) { repaint(); }
}
