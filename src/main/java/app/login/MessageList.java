package app.login;
import app.account.MainScreen;

import app.chat.store.Group;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * 消息列表
 *
 */
final class MessageList extends a.b.a.x {
	/**
	 * 初始化并载入监听事件和事件处理类
	 * @param screen
	 * @param v
	 * @param group
	 */
	public MessageList(MainScreen screen,Vector v, Group group) {
		super(v);
		this.screen = screen;

		// Blinking starts off. lastSelected is -1 so the first selection is never treated as a
		// repeat.
		this.blinking = false;
		this.blinkPhase = 0;
		this.lastSelected = -1;

		this.group = group;

		p(false);
		q(true);

		a(new BubbleRendererFactory(screen));
		d(false);

		a_(false);

		a(new ListRefreshListener(this,screen));
		a(new ListKeyHandler(this,screen));
		// The fallback key handler is installed only when g() is false. It mirrors ListKeyHandler
		// without the a() == 4 check.
		if(!a.b.a.m.d().g()){ 
			a(new ListFallbackKeyHandler(this,screen));
		}
	}

	/**
	 * 启动闪烁，闪烁间隔固定为100毫秒
	 * @param interval 未使用
	 */
	public final void startBlink(long interval) {
		// The recent group never blinks.
		if (group.getId() == Group.recentGroupId)
			return;

		if (blinking)
			return;

		this.blinking = true;
		this.blinkPhase = 0;

		screen.registerAnimated(this);
		this.next = 100L + System.currentTimeMillis();
		this.interval = 100L;
	}

	/**
	 * 闪烁回调：每个间隔切换一次闪烁阶段并重绘
	 */
	public final boolean a() {
		long millis = System.currentTimeMillis();

		// Each tick toggles blinkPhase between 0 and 1 and repaints. Renderers read the phase to
		// choose a frame.
		if ((millis - next) > 0) {
			next = interval + millis;

			if (blinkPhase == 1) {
				blinkPhase = 0;
			}
			else {
				blinkPhase++;
			}

			Z();
		}
		return true;
	}

	/**
	 * 停止闪烁
	 */
	public final void stopBlink() {
		if (!blinking)
			return;

		blinking = false;
		screen.deregisterAnimated(this);
	}

	/**
	 * 按键处理：动作8刷新视图，其余交由父类处理
	 * @param keyCode 
	 */
	public final void b_(int keyCode){
		int key=a.b.a.m.d().f(keyCode);
		// FIRE refreshes the owner's view and is not passed to the superclass.
		if(key==Canvas.FIRE){
			MainScreen.openSelected(screen);	
		}else{
			super.b_(keyCode);	
		}
	}

	/**
	 * 激活
	 * @param x 
	 * X坐标
	 * @param y 
	 * Y坐标
	 */
	public final void b(int x, int y) {
		int selectedIndex = g(x, y);
		// A negative index means the point hit no row, so the selection is left as it was.
		if (selectedIndex >= 0) {
			d(selectedIndex);
		}
		super.b(x, y);
	}
	public final void c(int param) {
		 super.c(param);
		 int key=a.b.a.m.d().f(param);
		 // After the superclass moves the selection, DOWN and UP also reload the owner's
		 // selection.
		 if(key==Canvas.DOWN||key==Canvas.UP){
				 MainScreen.updateNodeCommands(screen);
		 }
	}

	private Group group;

	private long interval;
	public int blinkPhase;	 //闪烁阶段图片序列
	private boolean blinking;//是否开始闪烁
	private long next;
	private int lastSelected;


	private final MainScreen screen;
	static MainScreen getOwner(MessageList messagelist){
		return messagelist.screen;
	}
	static int getLastSelected(MessageList messagelist){
		return messagelist.lastSelected;
	}
	static int setLastSelected(MessageList messagelist, int value){
		messagelist.lastSelected = value;
		return value;
	}
}
