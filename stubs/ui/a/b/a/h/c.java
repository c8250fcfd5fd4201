/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.h;

/**
 * Log: a(text, level) prints (and keeps in a small buffer) when level is at least the level set with b(level).
 * Levels (the LOG menu's): 1 everything, 2 info, 3 warning, 4 error; -1 (any negative) logging off.
 */
public class c {
    static int level = 1;
    private static final StringBuffer recent = new StringBuffer();
    public static void a(String text, int lvl) {
        if (level < 0 || lvl < level) return;
        String line = "[" + lvl + "] " + text;
        System.out.println(line);
        synchronized (recent) {
            recent.append(line).append('\n');
            if (recent.length() > 4000) recent.delete(0, recent.length() - 4000);
        }
    }
    /** The last lines logged (about 4000 characters). */
    public static String getText() { synchronized (recent) { return recent.toString(); } }
    public static void clear() { synchronized (recent) { recent.setLength(0); } }
    public static void b(int lvl) { level = lvl; }
    public static void p(String text) { a(text, 1); }
}
