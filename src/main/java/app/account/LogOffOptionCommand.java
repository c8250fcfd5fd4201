package app.account;

import app.ui.util.Logger;

/**
 * Switches logging off (an entry of the main screen's LOG menu, which is built and put in no menu).
 */
final class LogOffOptionCommand extends ui.Command {
    LogOffOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.setLevel(-1);
    }
}
