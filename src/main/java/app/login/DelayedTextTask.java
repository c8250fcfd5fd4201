/*
 * Shows a group's label as a list entry and, while the group has unread friends, blinks it by
 * switching between empty text and the label. schedule() registers this object with the owning
 * screen's animation list, and cancel() removes it. The owner then calls a(), which switches the
 * text once each 300 ms period has passed.
 */
package app.login;
import app.account.MainScreen;

import app.chat.store.Group;

/**
 * 文本任务项
 *
 */
final class DelayedTextTask extends a.b.a.a_2 {
	/**
	 * 构造新的任务实例，分组有缓存内容时开始调度
	 * @param screen
	 * @param item
	 */
	public DelayedTextTask(MainScreen screen,Group item) {
		super();

		this.screen = screen;
		scheduled = false;

		h(16);
		this.item = item;
		this.text = MainScreen.getGroupLabel(screen,item);
		f(text);
		c(false);

		// Blinking starts at construction only when unreadFriends is non-null and non-empty.
		if (item.unreadFriends != null && item.unreadFriends.size() > 0)
			schedule(300);
	}

	/**
	 * 开始调度，间隔固定为300毫秒
	 * @param delay 未使用
	 */
	public final void schedule(long delay) {
		// The recent group never blinks. A second call while already scheduled does nothing.
		if (item.getId() == Group.recentGroupId)
			return;

		if (scheduled)
			return;

		text = MainScreen.getGroupLabel(this.screen , this.item);
		scheduled = true;
		screen.registerAnimated(this);
		// The first switch comes 300 ms after scheduling; for example, scheduled at t=1000 it
		// first blanks after t=1300.
		next = 300L + System.currentTimeMillis();
		interval = 300L;
	}

	/**
	 * 设置待显示的内容
	 * @param text 待显示的内容
	 */
	public final void setText(String text) {
		this.text = text;
		// While blinking, new text is only stored and appears at the next switch back from blank.
		if (!scheduled)
			f(this.text);
	}

	/**
	 * 动画回调：到时间则在空文本与内容之间切换
	 */
	public final boolean a() {
		long millis = System.currentTimeMillis();

		if ((millis - next) > 0) {
			if (ap() != "") {
				f("");
			}
			else {
				f(text);
			}
			next = interval + millis;
			return true;
		}
		return false;
	}

	/**
	 * 取消任务调度
	 */
	public final void cancel() {
		if (!scheduled)
			return;

		scheduled = false;
		screen.deregisterAnimated(this);
		// Restores the full text so a cancel during the blank phase does not leave the entry
		// empty.
		f(text);
	}

	private boolean scheduled;
	private long next;
	private long interval;
	private String text;
	private Group item;

	private final MainScreen screen;

}
