/*
 * The OK command of the exit prompt, which exits through AppMain.exitApp when run.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;

final class ExitConfirmCommand extends Command {

	ExitConfirmCommand(ExitCommand exitCommand, String label) {
		super(label);
	}
	
	public final void execute(ActionEvent event) {
		AppMain.exitApp();
	}
}
