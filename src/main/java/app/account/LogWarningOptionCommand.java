package app.account;

import app.ui.util.Logger;

/**
 * Logs warnings and errors (an entry of the main screen's LOG menu, which is built and put in no
 * menu).
 */
final class LogWarningOptionCommand extends ui.Command {
    LogWarningOptionCommand(MainScreen screen, String label) {
        super(label);
    }

    public final void a(a.b.a.b.a_2 event) {
        Logger.setLevel(3);
    }
}
