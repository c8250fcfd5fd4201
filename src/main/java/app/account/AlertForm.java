package app.account;

import a.b.a.f_2;

/**
 * A message with its commands. Every command first closes the alert, going back to the screen
 * that was current when the alert was made, and then does its own action (a plain command has
 * none, so it only closes).
 */
public final class AlertForm extends a.b.a.q {

	private final a.b.a.q under = a.b.a.m.d().l();

	public AlertForm(String text) {
		a.b.a.ao message = new a.b.a.ao(text);
		message.r(false);
		f(message);
	}

	public final void f(final f_2 command) {
		super.f(new f_2(command.getCommandName()) {
			public void a(a.b.a.b.a_2 event) {
				closeWaiting();
				command.a(event);
			}
		});
	}

	public final void addCommand(f_2 command) {
		f(command);
	}

	/** Closes the alert: the screen under it becomes current again. */
	public final void closeWaiting() {
		if (under != null) {
			a.b.a.m.d().setCurrent(under);
		}
	}
}
