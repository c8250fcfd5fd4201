/*
 * Login-form menu command that sets Logger level 3, between the information level 2 and the
 * errors-only level 4.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogWarningCommand extends Command {

	LogWarningCommand(LoginForm form, String label) {
		super(label);
	}

	/**
	 * Logs warnings and errors.
	 */
	public final void execute(ActionEvent event) {
		Logger.setLevel(3);
	}
}
