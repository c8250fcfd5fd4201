/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Display with readable names, over a.b.a.m. */
public class Display {
    private static final Display inst = new Display();
    public static Display getInstance() { return inst; }
    public a.b.a.q getCurrent() { return a.b.a.m.d().l(); }
    public int getGameAction(int key) { return a.b.a.m.d().f(key); }
    public boolean hasPointerEvents() { return a.b.a.m.d().g(); }
    public void vibrate(int ms) { a.b.a.m.d().vibrate(ms); }
    public void resetScreens() { a.b.a.m.d().resetScreens(); }
    /** An application event for the given screen: the screen is repainted. */
    public void dispatchEvent(Screen screen, Object event) { if (screen != null) screen.repaint(); }
}
