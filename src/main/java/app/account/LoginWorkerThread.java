package app.account;

import app.chat.store.SessionManager;

final class LoginWorkerThread extends Thread {
	
	private final LoginCommand command;
	
	LoginWorkerThread(LoginCommand command, String name) {
		super(name);
		this.command = command;
	}

	/**
	 * Same 100 ms window as ConnectThread but with no logout. The reset is skipped if the login
	 * was cancelled meanwhile.
	 */
	public final void run() {

		try {
			Thread.sleep(100L);
		} catch (InterruptedException err) {
			err.printStackTrace();
		}
		if (!LoginForm.isCancelled(LoginCommand.getForm(command))) {
			SessionManager.getInstance().login(
					LoginForm.getAccount(LoginCommand.getForm(command)),
					MainScreen.getInstance());
		}
	}
}
