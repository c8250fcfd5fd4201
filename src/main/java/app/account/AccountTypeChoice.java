package app.account;

import app.ui.ChoiceBox;

/**
 * The login form's account types (the row index is the account type).
 */
final class AccountTypeChoice extends ChoiceBox {

	AccountTypeChoice(LoginForm form, String[] types) {
		super(types);
	}
}
