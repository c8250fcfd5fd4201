/*
 * Back command on the help form that shows again the LoginForm the HelpCommand it holds was built
 * for.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;

final class HelpBackCommand extends Command {

	private final HelpCommand helpCommand;
	
	HelpBackCommand(HelpCommand helpCommand, String label) {
		super(label);
		this.helpCommand = helpCommand;
	}

	public final void execute(ActionEvent event) {
		HelpCommand.getForm(helpCommand).show();
	}
}
