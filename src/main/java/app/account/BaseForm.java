package app.account;

/**
 * A titled form. While a choice's pop-up is open, the choice records its list's item here
 * (AccountChoice).
 */
public abstract class BaseForm extends a.b.a.q {
	Object focusedList = null;
	Object focusedItem = null;

	protected BaseForm(String title) {
		f(title);
	}

	final void setActiveChoice(AccountChoice choice) {
	}
}
