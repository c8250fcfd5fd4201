/*
 * Builds the splash screen. It loads the icon and animation images from load.res and the localized
 * strings from resources.res. It places both images in a two-child layout centred on the screen,
 * then starts PushMessageChecker. That thread later fills the push content, title and version kept
 * in this class's static fields.
 */
package app.login;

import app.account.AppMain;

import java.io.IOException;

/**
 * 启动画面
 *
 */
public final class SplashScreen extends a.b.a.q {

	private a.b.a.u animationImage;
	private a.b.a.h.e resourceLoader;
	
	
	/**
	 * 载入资源并启动推送消息检查线程
	 */
	public SplashScreen(){
	  
		try {
			try{
				//parse load.res
		        resourceLoader=a.b.a.h.e.a("/load.res");
		        AppMain.iconImage=resourceLoader.b("icon");
		        animationImage=resourceLoader.b("animation");

		        AppMain.resources = a.b.a.h.e.a("/resources.res");
		        a.b.a.g.g.a().b(AppMain.resources.a("localize","ch"));
		        String widestString = a.b.a.g.g.a().b("WidestChar", "");
				// charAt(0) throws on an empty WidestChar string; the outer catch then skips the
				// layout and the checker thread.
				char widestChar = widestString.charAt(0);
				a.b.a.ao.a(widestChar);
		        
		        resourceLoader.b("bg");
			}catch(IOException ioe){
				  ioe.printStackTrace();
				}

	        aG();
	        aH();
	        r().a((byte) 4);

	        a.b.a.i layout = new a.b.a.i(new a.b.a.e.b(2));
			a(new a.b.a.e.a_2()); 

			a.b.a.w iconLabel=new a.b.a.w();
			iconLabel.a(AppMain.iconImage);
			iconLabel.d(4);
			iconLabel.r().c(0);

			a.b.a.w animationCanvas = new a.b.a.w(animationImage);
			animationCanvas.d(4);
			animationCanvas.r().c(0);

			layout.f(iconLabel);
			layout.f(animationCanvas);

			// Divides what remains of the screen height after both images' e() values by three;
			// for example, 320, 100 and 40 give 60.
			int horizontalinsets = (AppMain. screenHeight - AppMain.iconImage.e() - animationImage.e())/3;
			layout.r().b(0, horizontalinsets);
			animationCanvas.r().b(0, horizontalinsets);

	        a("Center", layout);
			
	        r().a(3158593);
    		// Started only after the screen is built; an exception earlier in the constructor
    		// means this thread, and with it showLoginForm, never runs from here.
    		PushMessageChecker pushChecker = new PushMessageChecker(this,"res init");
    		pushChecker.start();			
	        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getPushContent() {
		return pushContent;
	}
	public static String getPushTitle() {
		return pushTitle;
	}
	public static String getPushVersion() {
		return pushVersion;
	}
	static String setPushContent(String value){
	    pushContent = value;
		return value;
	}
	static String setPushTitle(String value){
	    pushTitle = value;
		return value;
	}
	static String setPushVersion(String value){
	    pushVersion = value;
		return value;
	}
	/**
	 * Written by PushMessageChecker's thread and read through the public getters; null means no
	 * push message.
	 */
	private static String pushContent = null;
	private static String pushTitle = null;
	private static String pushVersion = null;

}
