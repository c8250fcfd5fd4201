package app.account;

import app.ui.Component;
import app.ui.model.ChangeListener;

/**
 * A change of the username or account-type row (also by the left and right keys) takes effect as
 * a pick does, and clears the status line.
 */
final class FieldChangeListener implements ChangeListener {

	private final LoginForm form;

	FieldChangeListener(LoginForm form) {
		this.form = form;
	}

	public final void a(a.b.a.b.a_2 event) {
		if (event.getSource() == LoginForm.getUsernameField(form)) {
			new UsernameSelectListener(form).a(event);
		} else {
			new AccountTypeSelectListener(form).a(event);
		}
		form.clearStatus((Component) event.getSource());
	}
}
