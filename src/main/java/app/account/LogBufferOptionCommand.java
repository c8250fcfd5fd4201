package app.account;

import app.ui.util.Logger;

/**
 * Logs everything; the lines stay in memory for ShowLog (an entry of the main screen's LOG menu,
 * which is built and put in no menu).
 */
final class LogBufferOptionCommand extends ui.Command {
    LogBufferOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.setLevel(1);
    }
}
