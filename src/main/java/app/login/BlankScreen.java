/*
 * Builds an empty content label styled with AppMain's selected background and insets, and hands it
 * out through c_() as this screen's component.
 */
package app.login;

import a.b.a.g_2;
import app.account.AppMain;
import app.account.LoginForm;

final class BlankScreen extends a.b.a.f.a_2 {
	public BlankScreen(LoginForm form) {
		super(false);
        
		this.content = new a.b.a.w();
		content.r().a(AppMain.selectedBackground);
		AppMain.copyStyle(content.r(), AppMain.insets);
		af().c(0);
		r().b(16777215);
		af().b(16777215);

	}

	public g_2 c_() {
		return content;
	}
	private a.b.a.w content;
}
