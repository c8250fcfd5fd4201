package app.account;

import javax.microedition.lcdui.Canvas;

/**
 * Base of the request and system-message pagers: a title label over a content panel that shows
 * one item per page. The left and right keys turn the page and call a_(pageIndex); subclasses
 * keep pageCount in step with their list.
 */
public abstract class PagedScreen extends a.b.a.q {
	protected a.b.a.i contentPanel = new a.b.a.i(new a.b.a.e.b(2));
	protected a.b.a.w titleLabel = new a.b.a.w();
	protected int pageIndex = 0;
	protected int pageCount = 0;
	/** Shown by the back command; null means the main screen. */
	protected a.b.a.q previousScreen = null;

	protected PagedScreen() {
		a(new a.b.a.e.a_2());
		a("North", titleLabel);
		a("Center", contentPanel);
	}

	/** Sets the screen to return to (a: the chat window's name for it, setPrevious: the main screen's). */
	public final void a(a.b.a.q screen) {
		previousScreen = screen;
	}

	public final void setPrevious(ui.Screen screen) {
		previousScreen = (a.b.a.q) screen;
	}

	/** Shows the current page again after the list changed, keeping pageIndex inside the list. */
	public final void e_() {
		if (pageIndex >= pageCount) {
			pageIndex = pageCount - 1;
		}
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		a_(pageIndex);
	}

	/** Called after the page changed. */
	protected void a_(int index) {
	}

	public void c(int keyCode) {
		int action = a.b.a.m.d().f(keyCode);
		if (action == Canvas.LEFT && pageIndex > 0) {
			a_(--pageIndex);
		} else if (action == Canvas.RIGHT && pageIndex < pageCount - 1) {
			a_(++pageIndex);
		} else {
			super.c(keyCode);
		}
	}
}
