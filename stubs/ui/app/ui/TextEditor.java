/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

/** The text editor (an lcdui TextBox): label of its clear command. */
public class TextEditor {
    public static void setClearLabel(String label) { a.b.a.m.setClearLabel(label); }
}
