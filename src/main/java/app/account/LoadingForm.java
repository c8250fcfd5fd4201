package app.account;

import app.ui.style.Resources;

/**
 * The "logging in" screen that LoginForm builds and LoginCommand shows; LoginForm fills it with
 * the status label, the animation, the tip and the cancel command.
 */
final class LoadingForm extends AppForm {

	LoadingForm(LoginForm form, String title, Resources strings) {
		setTitle(title);
	}
}
