/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Command with enabled/selected flags; selected commands get a check mark in menus. */
public class Command extends a.b.a.f_2 {
    public boolean enabled = true, selected;
    public Command(String name) { super(name); }
    public boolean isChecked() { return selected; }
}
