/*
 * Does the same end-of-list wrap as the fallback handler, but only when m.d().a() returns 4. Its
 * b() callback resets the remembered selection to -1, so the next tap is not counted as a repeat.
 */
package app.login;
import app.account.MainScreen;

import a.b.a.g_2;

import javax.microedition.lcdui.Canvas;

final class ListKeyHandler implements a.b.a.b.d {
	ListKeyHandler(MessageList messagelist,MainScreen screen) {
		this.messagelist=messagelist;
	}

	public final void a(g_2 o) {
		try {
			if(a.b.a.m.d().a() != 4) return;
			
			switch(a.b.a.m.d().f(MainScreen.getLastKey(MessageList.getOwner(messagelist)))) {
			case Canvas.DOWN:
				messagelist.d(0);
				break;
			case Canvas.UP:
				messagelist.d(messagelist.k().a()-1);
			default:
			}
		}
		catch (Throwable t) {
		}
	}

	public final void b(g_2 o) {
		MessageList.setLastSelected(messagelist,-1);
	}

	private final MessageList messagelist;
}
