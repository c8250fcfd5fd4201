package app.login;

final class FrameListener implements a.b.a.b.b {
	FrameListener(FrameAnimation frameanimation,LoginSettings lp) {
		this.frameanimation=frameanimation;
	}

	public final void a(a.b.a.b.a_2 c) {
		// On platforms where g() is false it always refreshes. Otherwise it refreshes only when
		// this animation is the owner's focused item.
		if (!a.b.a.m.d().g()||FrameAnimation.getOwner(frameanimation).aE() == frameanimation)
			LoginSettings.refreshView(FrameAnimation.getOwner(frameanimation));
	}

	private final FrameAnimation frameanimation;
}
