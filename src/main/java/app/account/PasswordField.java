/*
 * Text area for the login password that, after the normal commit, stores the committed text as the
 * current account's password.
 */
package app.account;

import app.ui.TextArea;

final class PasswordField extends TextArea {
	
	private final LoginForm form;
	
	PasswordField(LoginForm form, String text) {
		
		super(text);
		this.form = form;
	}

	public final void commitText(String text) {
		super.commitText(text);
		LoginForm.getAccount(this.form).setPassword(text);
	}
}
