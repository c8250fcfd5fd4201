package app.account;

import app.ui.util.Logger;

/**
 * Shows the logged lines, with a back command to the main screen (an entry of the main screen's LOG
 * menu, which is built and put in no menu).
 */
final class LogShowOptionCommand extends ui.Command {
    private final MainScreen screen;

    LogShowOptionCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        ShowLogCommand.showText(screen, getCommandName(), Logger.getText());
    }
}
