/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

/** Command whose subclasses override execute(event). */
public class Command extends a.b.a.f_2 {
    public Command(String name) { super(name); }
    public void a(a.b.a.b.a_2 e) { execute(e instanceof app.ui.event.ActionEvent ? (app.ui.event.ActionEvent) e : new app.ui.event.ActionEvent(e == null ? this : e.getSource())); }
    public void execute(app.ui.event.ActionEvent e) { }
}
