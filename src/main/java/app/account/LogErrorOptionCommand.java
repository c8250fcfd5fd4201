package app.account;

import app.ui.util.Logger;

/**
 * Logs errors only (an entry of the main screen's LOG menu, which is built and put in no menu).
 */
final class LogErrorOptionCommand extends ui.Command {
    LogErrorOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.setLevel(4);
    }
}
