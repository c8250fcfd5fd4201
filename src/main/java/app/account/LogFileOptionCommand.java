package app.account;

import app.ui.util.Logger;

/**
 * Logs everything, to a file as well (an entry of the main screen's LOG menu, which is built and
 * put in no menu).
 */
final class LogFileOptionCommand extends ui.Command {
    LogFileOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.setLevel(1);
        Logger.toFile = true;
    }
}
