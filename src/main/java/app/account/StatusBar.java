package app.account;

import app.ui.Label;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One line of status text at the bottom of the login form; showFor clears it again after the
 * given time.
 */
final class StatusBar extends Label {

	private final LoginForm form;

	StatusBar(LoginForm form) {
		this.form = form;
		form.add("South", this);
	}

	void showFor(long millis) {
		new Timer().schedule(new TimerTask() {
			public void run() {
				form.clearStatus(StatusBar.this);
				form.refresh();
			}
		}, millis);
	}
}
