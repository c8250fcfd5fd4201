/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.event;

public class ActionEvent extends a.b.a.b.a_2 {
    public ActionEvent(Object source) { super(source); }
}
