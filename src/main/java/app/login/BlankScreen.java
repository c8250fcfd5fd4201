package app.login;

import a.b.a.g_2;

final class BlankScreen extends a.b.a.f.a_2 {
	public BlankScreen(LoginScreen lp) {
		super(false);
        
		// The screen consists of one label carrying the background style. 16777215 is white.
		this.content = new a.b.a.w();
		content.r().a(MainMidlet.BACKGROUND_STYLE);
		MainMidlet.applyStyle(content.r(), MainMidlet.BACKGROUND_COLOR);
		af().c(0);
		r().b(16777215);
		af().b(16777215);

	}

	public g_2 d_() {
		return content;
	}
	private a.b.a.w content;
}
