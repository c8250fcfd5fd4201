package app.account;

import app.ui.ChoiceBox;

final class AccountChoice extends ChoiceBox {

	private final AddFriendForm form;
	
	AccountChoice(AddFriendForm form, Object[] data) {
		
		super(data);
		this.form = form;
	}

	/**
	 * When true, records the friend list and its cursor item as focus and makes this choice
	 * active. Otherwise the commands are laid out again. The superclass runs last.
	 */
	public final void onAccountSelected(boolean bnotClose) {
		if(bnotClose){
			form.focusedList = AddFriendForm
					.getFriendList(form);
			form.focusedItem = AddFriendForm
					.getFriendList(form).getCursor().getItem();
			form.setActiveChoice(this);
		} else {
			form.setupCommands();
		}
		super.onAccountSelected(bnotClose);
	}

}
