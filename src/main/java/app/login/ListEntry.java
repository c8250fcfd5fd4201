package app.login;

import app.account.MainScreen;

/**
 * 动画项
 *
 */
public final class ListEntry extends ui.Label {
	/**
	 * 创建动画项
	 * @param screen
	 */
	public ListEntry(MainScreen screen) {
		// Starts idle. The frame task is registered with the owner only by startAnimation().
		super();
		this.screen = screen;
		running = false;
		h(16);
		c(false);
		a(new FrameListener(this,screen));
	}

	/**
	 * 开始动画，每100毫秒切换一帧
	 * @param delay 未使用
	 * @param frames 图片资源数组
	 */
	public final void startAnimation(long delay, ui.ResourceBytes[] frames) {
		// While already running, this only swaps in the new frames and rewinds to frame 0. The
		// timer keeps its current schedule.
		if (running) {
			this.frames = frames;
			this.frameCur = 0;
			this.frameNum = frames.length;
			return;
		}

		running = true;

		// The task is added only on the first call. The running check above keeps it from being
		// registered twice.
		screen.registerAnimated(this);
		this.next = 100L + System.currentTimeMillis();
		this.delay = 100L;
		this.frames = frames;
		this.frameCur = 0;
		this.frameNum = frames.length;
	}

	/**
	 * 动画回调：到时间则切换到下一帧
	 */
	public final boolean a() {
		long millis = System.currentTimeMillis();

		// The difference is compared instead of the raw times so the check stays correct if the
		// clock value wraps.
		if ((millis - next) > 0) {
			setIcon(frames[frameCur++]);
			// Wraps to the first frame. For example, with 3 frames, frameCur goes 0,1,2,0.
			if (frameCur == frameNum) {
				frameCur = 0;
			}
			next = delay + millis;
		}
		// Always reports true, so the owner keeps this task until stopAnimation() is called.
		return true;
	}

	/**
	 * 终止动画
	 */
	public final void stopAnimation() {
		running = false;
		screen.deregisterAnimated(this);
	}

	private boolean running;
	private long next;
	private long delay;
	private ui.ResourceBytes[] frames;
	private int frameNum;
	private int frameCur;

	private final MainScreen screen;
	static MainScreen getOwner(ListEntry entry){
		return entry.screen;
	}
}
