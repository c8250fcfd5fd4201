/*
 * A login-form command that, when run, empties Logger's lines; the form passed in is not kept.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class ClearLogCommand extends Command {

	ClearLogCommand(LoginForm form, String label) {
		super(label);
	}

	/**
	 * Empties the logged lines.
	 */
	public final void execute(ActionEvent event) {
		Logger.clear();
	}
}
