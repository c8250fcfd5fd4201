/*
 * Sets the logger to level 1 and turns output to file on.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.util.Logger;

final class LogFileCommand extends Command {
	
		LogFileCommand(LoginForm form, String label) {
			super(label);
		}
		
		public final void execute(ActionEvent event) {
			Logger.setLevel(1);
			Logger.toFile = true;
		}
}
