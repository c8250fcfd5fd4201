/*
 * Starts the MIDlet and hands it to the chat client. The constructor reads optional application
 * properties that override the login server, the allot URL, the client version, the update URL and
 * the whitelist URL. It does this before any screen exists. startApp builds a splash form only on
 * first launch, then passes control to AppMain. pauseApp and startApp share a static flag, so a
 * resume only clears it. destroyApp saves contacts in one of two ways, depending on whether the
 * shutdown is unconditional.
 */
import app.account.AppMain;
import app.chat.store.SessionManager;
import app.im.client.AppConfig;
import app.im.client.session.ImConnectionImpl;
import a.b.a.m;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class MIAMIDlet
	extends MIDlet
{
	/**
	 * True between pauseApp and the next startApp; it makes startApp treat that call as a resume
	 * and skip the splash and setup.
	 */
	private static boolean paused = false;	

	public MIAMIDlet() {
		// Each property is optional; when it is absent, the matching static keeps whatever value
		// it already had.
		String loginip = getAppProperty("ww-login-ip");
		if (loginip != null) {
			// Replaces any earlier cached server list with a list holding only this address.
			ImConnectionImpl.cachedServers = new Vector<String>();
			ImConnectionImpl.cachedServers.addElement(loginip);
			a.b.a.h.c.a("ww-login-ip:" + loginip, 4);
		}
		String allotUrl = getAppProperty("ww-allot-url");
		if (allotUrl != null) {
			AppConfig.LOGIN_URL = allotUrl;
			a.b.a.h.c.a("ww-allot-url:" + allotUrl, 4);
		}
		String version = getAppProperty("ww-ims-version");
		if (version != null) {
			AppConfig.CLIENT_VERSION = version;
			a.b.a.h.c.a("ww-ims-version:" + version, 4);
		}
		String updateUrl = getAppProperty("ww-update-url");
		if (updateUrl != null) {
			AppConfig.UPDATE_URL = updateUrl;
			a.b.a.h.c.a("ww-version:" + updateUrl, 4);
		}		
		String domainUrl = getAppProperty("ww-whitelist-url");
		if (domainUrl != null) {
			AppConfig.SAFE_DOMAIN_URL = domainUrl;
			a.b.a.h.c.a("ww-version:" + domainUrl, 4);
		}	
	}

	protected void destroyApp(boolean unconditional)
	{
		// Unconditional shutdown saves contacts with false and flushes log queues only when a log
		// store exists; otherwise the session is flushed before contacts are saved with true.
		if (unconditional)
		{
			SessionManager.getContactStore().save(false);
			if (SessionManager.getInstance().getLogStore() != null)
				SessionManager.getInstance().getLogStore().flushQueues();
		}
		else
		{
			SessionManager.getInstance().flush();
			SessionManager.getContactStore().save(true);
		}
	}

	protected void pauseApp()
	{
		paused = true;
	}

	protected void startApp()
	{
		if (!paused) {
			Form splash = new Form("即时通讯");
			try
			{
				// Blocks the calling thread for one second before the splash content is added and
				// shown.
				Thread.sleep(1000);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
			splash.append(new StringItem("", "正在装载程序,请稍候"));
			splash.append(new StringItem("",
										 "版本:" + getAppProperty("MIDlet-Version")));
			Display.getDisplay(this).setCurrent(splash);
			m.a(this);
			AppMain.setMidlet(this);
			AppMain.showStartScreen();
			// Runs after AppMain.showStartScreen returns, so the splash items are cleared once the
			// start screen has been requested.
			splash.deleteAll();
			System.gc();
		} else {
			paused = false;
		}
	}
}
