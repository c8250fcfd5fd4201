/*
 * Shows an about form whose only content is a read-only text area with seven localized tip lines,
 * plus a back command. The back command is an AboutBackCommand holding this command, and it uses
 * the static getForm to return to the LoginForm passed in at construction. The form title and back
 * label come from Resources.getInstance(), while the tip lines come from the Resources passed in.
 */
package app.account;

import app.ui.CalendarInfo;
import app.ui.Command;
import app.ui.Form;
import app.ui.TextArea;
import app.ui.event.ActionEvent;
import app.ui.style.Background;
import app.ui.style.Resources;

final class AboutCommand extends Command {

	private final Resources localizer;
	
	private final LoginForm form;
	
	AboutCommand(LoginForm form, String label, Resources info) {
		super(label);
		this.form = form;
		this.localizer = info;
	}

	public final void execute(ActionEvent event) {
		Form aboutForm = new Form(Resources.getInstance().getString(
				"about", ""));
		Command backCommand = new AboutBackCommand(this,
				Resources.getInstance().getString("back", ""));
		TextArea aboutTitle = new TextArea();
		new CalendarInfo();
		// Joins about_tip1 to about_tip7 with six newlines, and no newline follows the last tip.
		String aboutText = localizer.getString("about_tip1", "")
				+ "\n" + localizer.getString("about_tip2", "") + "\n"
				+ localizer.getString("about_tip3", "") + "\n"
				+ localizer.getString("about_tip4", "") + "\n"
				+ localizer.getString("about_tip5", "") + "\n"
				+ localizer.getString("about_tip6", "") + "\n"
				+ localizer.getString("about_tip7", "");
		aboutTitle.setFocusable(false);
		aboutTitle.setSelectable(false);
		aboutTitle.getSelectedStyle().setPadding(0);
		aboutTitle.getSelectedStyle().setForegroundColor(0xffffff);
		aboutTitle.getSelectedStyle().setBackground((Background) null);
		aboutTitle.setText(aboutText);
		aboutForm.setScrollable(false);
		aboutForm.append(aboutTitle);
		aboutForm.addCommand(backCommand);
		aboutForm.show();
	}

	/**
	 * Lets AboutBackCommand reach the private form field.
	 */
	static LoginForm getForm(AboutCommand command) {
		return command.form;
	}
}
