package app.account;

import app.chat.store.SessionManager;

/**
 * Keeps the session but leaves the screen: the server is told the client is in the background,
 * and the application asks to be put into the background.
 */
final class SuspendCommand extends ui.Command {
    SuspendCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        SessionManager.disableSession();
        javax.microedition.lcdui.Display.getDisplay(AppMain.getMidlet()).setCurrent(null);
    }
}
