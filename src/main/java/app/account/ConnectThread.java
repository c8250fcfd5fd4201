package app.account;

import app.chat.store.SessionManager;

final class ConnectThread extends Thread {
	
	private final LoginForm form;
	
	ConnectThread(LoginForm form, String name) {
		
		super(name);
		this.form = form;
	}
	
	/**
	 * Waits 100 ms, logs out, then resets the session with the current account unless the login
	 * was cancelled meanwhile.
	 */
	public final void run() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException err) {
			err.printStackTrace();
		}
		SessionManager.getInstance().logout();
		if (!LoginForm.isCancelled(form)) {
			SessionManager.getInstance().login(LoginForm.getAccount(form),
					MainScreen.getInstance());
		}
	}
}
