/*
 * Login-form menu command that shows the Logger's text on a new form. showText also serves the
 * main screen's LOG entry, so back returns to whichever screen is passed in.
 */
package app.account;

import app.ui.Command;
import app.ui.Form;
import app.ui.TextArea;
import app.ui.event.ActionEvent;
import app.ui.style.Resources;
import app.ui.util.Logger;

final class ShowLogCommand extends Command {

	private final LoginForm form;

	ShowLogCommand(LoginForm form, String label) {
		super(label);
		this.form = form;
	}

	/**
	 * Shows the logged lines.
	 */
	public final void execute(ActionEvent event) {
		// The log text is read once here, so lines logged while the form is open do not appear on
		// it.
		showText(form, getCommandName(), Logger.getText());
	}

	/**
	 * A form with the text and a back command to the given form.
	 */
	static void showText(final a.b.a.q form, String title, String text) {
		Form textForm = new Form(title);
		TextArea textArea = new TextArea(text);
		textArea.setFocusable(false);
		textForm.append(textArea);
		// form must be final so the anonymous back command can capture it and show it again.
		textForm.addCommand(new Command(Resources.getInstance().getString("back", "")) {
			public void execute(ActionEvent event) {
				form.show();
			}
		});
		textForm.show();
	}
}
