/*
 * Login-form menu command that narrows logging to errors only; the form it receives is not kept.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogErrorCommand extends Command {

	LogErrorCommand(LoginForm form, String label) {
		super(label);
	}

	/**
	 * Logs errors only.
	 */
	public final void execute(ActionEvent event) {
		Logger.setLevel(4);
	}
}
