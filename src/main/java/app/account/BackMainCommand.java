package app.account;

/**
 * Built by the main screen and put in no menu: puts the application into the background.
 */
final class BackMainCommand extends ui.Command {
    BackMainCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        javax.microedition.lcdui.Display.getDisplay(AppMain.getMidlet()).setCurrent(null);
    }
}
