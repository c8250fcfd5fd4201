/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * Display: one full-screen lcdui Canvas showing the current form, key/pointer events to it,
 * and an animation thread that calls the registered animations of the current form every 50 ms.
 * Events, ticks and painting are serialised on the Display object.
 * Game actions are the MIDP ones: 1 UP, 6 DOWN, 2 LEFT, 5 RIGHT, 8 FIRE.
 */
public class m {
    private static m inst;
    private javax.microedition.lcdui.Display lcd;
    private final C canvas = new C();
    private q current;
    private boolean thirdSoft;
    static String clearLabel = "清除";
    /** Label of the clear command of the text editor. */
    public static void setClearLabel(String s) { clearLabel = s; }

    public static void a(MIDlet midlet) {
        d().lcd = javax.microedition.lcdui.Display.getDisplay(midlet);
        Thread tick = new Thread() {
            public void run() {
                while (true) {
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                    m d = d();
                    boolean r;
                    synchronized (d) { r = d.current != null && d.current.animate(); }
                    if (r) d.repaint();
                }
            }
        };
        tick.setDaemon(true);
        tick.start();
    }
    public static void init(MIDlet midlet) { a(midlet); }
    public static m d() { if (inst == null) inst = new m(); return inst; }
    public static m getInstance() { return d(); }

    public q l() { return current; }
    public q getCurrent() { return current; }
    /** Makes f current without running its show hooks (used to come back from dialogs). */
    public void setCurrent(q f) {
        current = f;
        if (lcd != null && lcd.getCurrent() != canvas) lcd.setCurrent(canvas);
        repaint();
    }
    public int n() { return canvas.getWidth(); }
    public int o() { return canvas.getHeight(); }
    /** getGameAction(keyCode); 0 for keys without one. */
    public int f(int key) {
        if (key == n.LEFT_SOFT || key == n.RIGHT_SOFT || key == n.CLEAR) return 0;
        try { return canvas.getGameAction(key); } catch (RuntimeException e) { return 0; }
    }
    public int getGameAction(int key) { return f(key); }
    /** hasPointerEvents. */
    public boolean g() { return canvas.hasPointerEvents(); }
    public boolean hasPointerEvents() { return g(); }
    /** Keyboard type: 0 (an ordinary phone keypad). */
    public int a() { return 0; }
    /** Third soft button on/off (kept; the bar has two soft keys). */
    public void a(boolean v) { thirdSoft = v; }
    public void vibrate(int ms) { if (lcd != null) lcd.vibrate(ms); }
    /** The toolkit caches no screens besides the current form, which stays on screen: nothing to forget. */
    public void resetScreens() { }
    public void repaint() { canvas.repaint(); }

    /** Opens an lcdui TextBox for a text area; OK hands the text to ta.a(text), both keys come back. */
    public void edit(final ao ta) {
        if (lcd == null) return;
        final q back = current;
        final TextBox box = new TextBox(ta.getComponentForm() == null ? "" : ta.getComponentForm().getTitle(),
                null, Math.max(ta.maxSize, ta.text.length()), ta.constraints);
        try { box.setString(ta.text); } catch (RuntimeException e) { box.setString(""); }
        final Command ok = new Command("确定", Command.OK, 1), cancel = new Command("取消", Command.BACK, 2),
                clear = new Command(clearLabel, Command.SCREEN, 3);
        box.addCommand(ok); box.addCommand(cancel); box.addCommand(clear);
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable s) {
                if (c == clear) { box.setString(""); return; }
                synchronized (m.this) {
                    if (c == ok) ta.a(box.getString());
                    current = back;
                }
                lcd.setCurrent(canvas);
                repaint();
            }
        });
        lcd.setCurrent(box);
    }

    class C extends Canvas {
        C() { setFullScreenMode(true); }
        protected void paint(Graphics g) {
            synchronized (m.this) {
                g.setColor(0x303241);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (current == null) return;
                try { current.paintScreen(new t(g), getWidth(), getHeight()); }
                catch (RuntimeException e) { e.printStackTrace(); }
            }
        }
        protected void keyPressed(int k) { synchronized (m.this) { if (current != null) current.c(k); } repaint(); }
        protected void keyRepeated(int k) { int ga = f(k); if (ga == Canvas.UP || ga == Canvas.DOWN || ga == Canvas.LEFT || ga == Canvas.RIGHT) keyPressed(k); }
        protected void keyReleased(int k) { synchronized (m.this) { if (current != null) current.b_(k); } repaint(); }
        protected void pointerPressed(int px, int py) { synchronized (m.this) { if (current != null) current.pointerPressedAt(px, py); } repaint(); }
        protected void pointerReleased(int px, int py) { synchronized (m.this) { if (current != null) current.b(px, py); } repaint(); }
        protected void sizeChanged(int w, int h) { repaint(); }
    }
}
