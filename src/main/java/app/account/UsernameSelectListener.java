package app.account;

/**
 * A name picked in the username list makes that account current.
 */
final class UsernameSelectListener implements a.b.a.b.b {

	private final LoginForm form;

	UsernameSelectListener(LoginForm form) {
		this.form = form;
	}

	public final void a(a.b.a.b.a_2 event) {
		LoginForm.selectAccountAt(form, LoginForm.getUsernameField(form).getSelectedIndex());
	}
}
