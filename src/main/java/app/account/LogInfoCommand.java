/*
 * Login-form menu command that sets Logger level 2, one step wider than the warnings-only level 3.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogInfoCommand extends Command {

	LogInfoCommand(LoginForm form, String label) {
		super(label);
	}

	/**
	 * Logs information, warnings and errors.
	 */
	public final void execute(ActionEvent event) {
		Logger.setLevel(2);
	}
}
