/*
 * Shows an alert that asks the user to confirm leaving, with a cancel command and an OK command.
 * Only OK, an ExitConfirmCommand, exits the application. The form argument is not stored.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;
import app.ui.style.Resources;

final class ExitCommand extends Command {

	ExitCommand(LoginForm form, String label) {
		super(label);
	}

	public final void execute(ActionEvent event) {
		Resources strings = Resources.getInstance();
		Command ok = new ExitConfirmCommand(this,
				strings.getString("ok", ""));
		Command cancel = new Command(strings.getString("cancel", ""));

		AlertForm alertForm = new AlertForm(strings.getString("exit_tip", ""));
		alertForm.addCommand(cancel);
		alertForm.addCommand(ok);
		alertForm.show();
	}
}
