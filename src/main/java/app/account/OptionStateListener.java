package app.account;

import app.chat.store.Contact;

/**
 * Copies the three check boxes into the account being edited: save password, auto login and
 * hidden login.
 */
final class OptionStateListener implements a.b.a.b.b {

	private final LoginForm form;

	OptionStateListener(LoginForm form) {
		this.form = form;
	}

	public final void a(a.b.a.b.a_2 event) {
		Contact account = LoginForm.getAccount(form);
		account.setSavePassword(LoginForm.getSavePasswordBox(form).isChecked());
		account.setAutoLogin(LoginForm.getAutoLoginBox(form).isChecked());
		account.setHiddenLogin(LoginForm.getHiddenLoginBox(form).isChecked());
	}
}
