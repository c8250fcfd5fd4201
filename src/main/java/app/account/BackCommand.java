/*
 * Command that exits the application through AppMain.exitApp when run.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;

final class BackCommand extends Command {
	
		BackCommand(LoginForm form, String label) {
			super(label);
		}
		
		public final void execute(ActionEvent event) {
			AppMain.exitApp();
		}
}
