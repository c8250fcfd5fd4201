/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.util;

public class Logger {
    /** Log to a file as well (kept as a flag; output goes to the console). */
    public static boolean toFile;
    public static void setLevel(int level) { a.b.a.h.c.b(level); }
    public static String getText() { return a.b.a.h.c.getText(); }
    public static void clear() { a.b.a.h.c.clear(); }
}
