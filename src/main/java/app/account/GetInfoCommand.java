/*
 * A login-form command whose run hands three labelled lines to ShowLogCommand.showText, titled
 * with the command's own name.
 */
package app.account;

import app.chat.store.LoginManager;
import app.im.client.AppConfig;
import app.ui.Command;
import app.ui.event.ActionEvent;

final class GetInfoCommand extends Command {

	private final LoginForm form;

	GetInfoCommand(LoginForm form, String label) {
		super(label);
		this.form = form;
	}

	/**
	 * Shows the client's ttid and version and the phone's platform.
	 */
	public final void execute(ActionEvent event) {
		// A missing platform property comes out as the text null after the label.
		ShowLogCommand.showText(form, getCommandName(), "ttid: " + LoginManager.getTtid()
				+ "\nversion: " + AppConfig.CLIENT_VERSION
				+ "\nplatform: " + DeviceInfo.getPlatformName());
	}
}
