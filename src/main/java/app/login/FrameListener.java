/*
 * Opens the owner's selection when m.d().g() is false or when this entry holds the owner's focus.
 */
package app.login;

import app.account.MainScreen;

final class FrameListener implements a.b.a.b.b {
	FrameListener(ListEntry entry,MainScreen screen) {
		this.entry=entry;
	}

	public final void a(a.b.a.b.a_2 c) {
		if (!a.b.a.m.d().g()||ListEntry.getOwner(entry).getFocused() == entry)
			MainScreen.openSelected(ListEntry.getOwner(entry));
	}

	private final ListEntry entry;
}
