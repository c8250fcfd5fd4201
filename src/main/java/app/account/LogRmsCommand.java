/*
 * Sets the logger to level 1 and turns file output off, unlike LogFileCommand.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogRmsCommand extends Command {
	
		LogRmsCommand(LoginForm form, String label) {
			super(label);
		}
		
		public final void execute(ActionEvent event) {
			Logger.setLevel(1);
			Logger.toFile = false;
		}
}
