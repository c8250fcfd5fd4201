/*
 * Back command on the about form that shows again the LoginForm the AboutCommand it holds was
 * built for.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;

final class AboutBackCommand extends Command {

	private final AboutCommand aboutCommand;
	
	AboutBackCommand(AboutCommand aboutCommand, String label) {
		super(label);
		this.aboutCommand = aboutCommand;
	}

	public final void execute(ActionEvent event) {
		AboutCommand.getForm(aboutCommand).show();
	}
}
