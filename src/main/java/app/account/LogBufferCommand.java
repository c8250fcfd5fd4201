package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogBufferCommand extends Command {

	LogBufferCommand(LoginForm form, String label) {
		super(label);
	}

	/**
	 * Logs everything; the lines stay in memory for ShowLog.
	 */
	public final void execute(ActionEvent event) {
		Logger.setLevel(1);
	}
}
