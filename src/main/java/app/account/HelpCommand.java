/*
 * Shows a help form made of one read-only text area holding fourteen localized lines. Its
 * HelpBackCommand returns to the LoginForm through the static getForm.
 */
package app.account;

import app.ui.Command;
import app.ui.Form;
import app.ui.TextArea;
import app.ui.event.ActionEvent;
import app.ui.style.Background;
import app.ui.style.Resources;

final class HelpCommand extends Command {

	private final Resources localizer;
	
	private final LoginForm form;
	
	HelpCommand(LoginForm form, String label, Resources info) {
		super(label);
		this.form = form;
		this.localizer = info;
	}

	public final void execute(ActionEvent event) {
		Form helpForm = new Form(Resources.getInstance().getString(
				"help", ""));
		
		Command backCommand = new HelpBackCommand(this,
				Resources.getInstance().getString("back", ""));
		TextArea helpTitle = new TextArea();
		String helpText = "";
		// Builds the keys help1 to help14, and every line, including the last, ends with a
		// newline.
		for (int index = 1; index <= 14; index++) {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("help").append(index);
			helpText += (localizer.getString(sbuf.toString(), "")) + "\n";
		}
		helpTitle.setFocusable(false);
		helpTitle.getSelectedStyle().setPadding(0);
		helpTitle.getSelectedStyle().setForegroundColor(0xffffff);
		helpTitle.getSelectedStyle().setBackground((Background) null);
		helpTitle.setSelectable(false);
		helpTitle.setText(helpText);
		helpForm.append(helpTitle);
		helpForm.addCommand(backCommand);
		helpForm.setScrollable(false);
		helpForm.show();
	}

	/**
	 * Gives HelpBackCommand access to the private form field.
	 */
	static LoginForm getForm(HelpCommand command) {
		return command.form;
	}
}
