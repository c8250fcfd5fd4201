package app.account;

import app.ui.ChoiceBox;

final class AccountChoice extends ChoiceBox {

	private final AddFriendForm form;
	
	AccountChoice(AddFriendForm form, Object[] data) {
		
		super(data);
		this.form = form;
	}

	/**
	 * When true, records the account-type choice and its cursor item as focus and makes this choice
	 * active. Otherwise the commands are laid out again. The superclass runs last.
	 */
	public final void onAccountSelected(boolean open) {
		if(open){
			form.focusedList = AddFriendForm
					.getAccountTypeChoice(form);
			form.focusedItem = AddFriendForm
					.getAccountTypeChoice(form).getCursor().getItem();
			form.setActiveChoice(this);
		} else {
			form.setupCommands();
		}
		super.onAccountSelected(open);
	}

}
