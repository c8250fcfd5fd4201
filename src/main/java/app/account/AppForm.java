package app.account;

import app.ui.Form;

/**
 * Base of the login, loading and verification forms; all it does comes from the toolkit Form.
 */
public class AppForm extends Form {
}
