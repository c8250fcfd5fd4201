/*
 * Command that, when triggered, fetches the LoginForm singleton and calls its b_() to display it.
 */
package app.login;

import app.account.LoginForm;
import app.account.MainScreen;

/**
 * 显示登录界面
 *
 */
final class StartupCommand extends a.b.a.f_2 {

	StartupCommand(MainScreen screen,String name) {
		super(name);
	}

	public void a(a.b.a.b.a_2 c) {
		LoginForm lsc=LoginForm.getInstance();
		lsc.b_();
	}
}
