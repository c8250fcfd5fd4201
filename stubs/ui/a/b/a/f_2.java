/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

/** Command: a labelled action on the soft keys / menu. Subclasses override a(event).
 *  b = enabled flag kept for the project's own checks. */
public class f_2 implements a.b.a.b.b {
    public boolean b = true;
    private String name;
    public f_2(String name) { this.name = name == null ? "" : name; }
    public String getCommandName() { return name; }
    public void setCommandName(String n) { name = n == null ? "" : n; }
    public String toString() { return name; }
    /** actionPerformed. */
    public void a(a.b.a.b.a_2 e) { }
    /** Commands of a sub-menu; null for a plain command (groups override it). */
    public f_2[] getSubCommands() { return null; }
    /** Drawn with a check mark in menus. */
    public boolean isChecked() { return false; }
}
