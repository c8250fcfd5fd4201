/*
 * Login-form menu command that stops logging with level -1, below the levels 1 to 4 the other
 * commands use.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogOffCommand extends Command {

	LogOffCommand(LoginForm form, String label) {
		super(label);
	}

	/**
	 * Switches logging off, as AppMain.loadTheme does.
	 */
	public final void execute(ActionEvent event) {
		Logger.setLevel(-1);
	}
}
