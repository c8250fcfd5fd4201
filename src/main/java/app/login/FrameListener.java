package app.login;

import app.account.MainScreen;

final class FrameListener implements a.b.a.b.b {
	FrameListener(ListEntry frameanimation,MainScreen lp) {
		this.frameanimation=frameanimation;
	}

	public final void a(a.b.a.b.a_2 c) {
		// On platforms where g() is false it always refreshes. Otherwise it refreshes only when
		// this animation is the owner's focused item.
		if (!a.b.a.m.d().g()||ListEntry.getOwner(frameanimation).getFocused() == frameanimation)
			MainScreen.openSelected(ListEntry.getOwner(frameanimation));
	}

	private final ListEntry frameanimation;
}
