package app.account;

import app.chat.store.SessionManager;
import app.ui.Command;
import app.ui.event.ActionEvent;

final class CancelLoginCommand extends Command {

	private final LoginForm form;

	CancelLoginCommand(LoginForm form, String label) {
		super(label);
		this.form = form;
	}

	/**
	 * Marks the login cancelled, so the worker skips the reset and the main screen is not built,
	 * goes back to the login form and ends a login already under way.
	 */
	public final void execute(ActionEvent event) {
		form.setCancelled(true);
		form.show();
		new Thread() {
			public void run() {
				SessionManager.getInstance().logout();
			}
		}.start();
	}
}
