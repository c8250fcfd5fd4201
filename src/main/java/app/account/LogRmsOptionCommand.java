package app.account;

import app.ui.util.Logger;

/**
 * Logs everything, without the file (an entry of the main screen's LOG menu, which is built and put
 * in no menu).
 */
final class LogRmsOptionCommand extends ui.Command {
    LogRmsOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.setLevel(1);
        Logger.toFile = false;
    }
}
