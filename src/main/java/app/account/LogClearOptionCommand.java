package app.account;

import app.ui.util.Logger;

/**
 * Empties the logged lines (an entry of the main screen's LOG menu, which is built and put in no
 * menu).
 */
final class LogClearOptionCommand extends ui.Command {
    LogClearOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.clear();
    }
}
