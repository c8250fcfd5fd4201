/*
 * Wraps the selection at the list ends using the game action of the owner's last key: DOWN jumps
 * to index 0 and UP to the last index. Any error is ignored.
 */
package app.login;
import app.account.MainScreen;

import a.b.a.g_2;

import javax.microedition.lcdui.Canvas;

final class ListFallbackKeyHandler implements a.b.a.b.d {
	ListFallbackKeyHandler(MessageList messagelist,MainScreen screen) {
		this.messagelist=messagelist;
	}

	public final void a(g_2 o) {
		try {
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
		
	}

	private final MessageList messagelist;
}
