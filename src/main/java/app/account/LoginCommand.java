/*
 * Runs a login from the form. It copies the typed password into the current account and rejects an
 * empty name or password with an alert. Otherwise it shows the loading screen and starts
 * LoginWorkerThread, which logs in after a short wait unless cancelled. Exceptions are printed and
 * end the attempt.
 */
package app.account;

import app.ui.Command;
import app.ui.Form;
import app.ui.event.ActionEvent;
import app.ui.style.Resources;

final class LoginCommand extends Command {
	
	private final LoginForm form;
	
	LoginCommand(LoginForm form, String label) {
		super(label);
		this.form = form;
	}

	public final void execute(ActionEvent event) {
		try {
			// This is done before the checks, so the account holds the typed password even when
			// the name check fails.
			LoginForm.getAccount(form).setPassword(LoginForm.getPasswordField(form)
					.getText());
			Resources strings = Resources.getInstance();

			// The name is rejected when it is null, blank, or equal to the input_name prompt while
			// the name list holds only that prompt (size 1).
			if (LoginForm.getAccount(form).getName() == null
					|| LoginForm.getAccount(form).getName().trim()
							.equals("")
					|| (LoginForm.getAccount(form).getName().equals(new String(strings
							.getString("input_name", "")))
							&& LoginForm.listAccountNames(form).size() == 1)) {
				AlertForm alert = new AlertForm(strings.getString("name_empty", ""));
				alert.addCommand(new Command(strings.getString("ok", "")));
				alert.show();
				return;
			}
			if (LoginForm.getAccount(form).getPassword().equals("")) {
				AlertForm alert = new AlertForm(strings.getString("password_empty", ""));
				alert.addCommand(new Command(strings.getString("ok", "")));
				alert.show();
				return;
			}

			// The flag is cleared before the worker starts, so an earlier cancel does not skip
			// this login.
			LoginForm.setCancelled(form, false);
			System.gc();
			LoginForm.getLoadingScreen(form).show();
			MainScreen.getInstance().setReturnScreen((Form) form);
			
			Thread t = new LoginWorkerThread(this, "login thread");
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static LoginForm getForm(LoginCommand command) {
		return command.form;
	}
}
