/*
 * Startup splash: the constructor loads resources and lays out the icon and animation views, and
 * b_ uses a runedMark record to tell the first run, which writes the mark, starts SysCheckThread
 * and shows an AlertForm whose OK InitCommand calls startResInit, from later runs, which call
 * startResInit directly. That runs checkUpdate on an UpdateCheckThread, which fills the static
 * update fields, fetches MainScreen.shopsData and opens the login form.
 */
package app.account;

import app.chat.store.LoginManager;
import app.net.reader.PageReader;
import app.storage.RecordStorage;

import java.io.IOException;

public final class StartupScreen extends a.b.a.q {
    /**
     * Filled only by checkUpdate, which resets all three to null first, so they stay null unless
     * the latest response reported an update; read through the static getters.
     */
    private static String updateTitle = null;
    private static String updateContent = null;
    private static String updateMsgVersion = null;
    private a.b.a.u animation;
    private a.b.a.h.e loadRes;

    public StartupScreen() {
        try {
            try {
                this.loadRes = a.b.a.h.e.a("/load.res");
                AppMain.iconImage = this.loadRes.b("icon");
                this.animation = this.loadRes.b("animation");
                AppMain.resources = a.b.a.h.e.a("/resources.res");
                a.b.a.g.g.a().b(AppMain.resources.a("localize", "ch"));
                a.b.a.ao.a(a.b.a.g.g.a().b("WidestChar", "").charAt(0));
                this.loadRes.b("bg");
            }
            catch (IOException error) {
                error.printStackTrace();
            }
            super.aG();
            aH();
            r().a((byte)4);
            a.b.a.i root = new a.b.a.i(new a.b.a.e.b(2));
            a(new a.b.a.e.a_2());
            a.b.a.w iconView = new a.b.a.w();
            iconView.a(AppMain.iconImage);
            iconView.d(4);
            iconView.r().c(0);
            a.b.a.w animView = new a.b.a.w(this.animation);
            animView.d(4);
            animView.r().c(0);
            root.f(iconView);
            root.f(animView);
            // The vertical offset is a third of the height left after both e() values: with
            // screenHeight 320 and e() values 60 and 20, offset is (320 - 60 - 20) / 3 = 80, given
            // to both root and animView.
            int offset = (AppMain.screenHeight - AppMain.iconImage.e() - this.animation.e()) / 3;
            root.r().b(0, offset);
            animView.r().b(0, offset);
            a("Center", root);
            r().a(3158593);
            AppMain.loadTheme();

            a.b.a.g.g.a().b().b(true);
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static String getUpdateTitle() {
        return updateTitle;
    }

    public static String getUpdateContent() {
        return updateContent;
    }

    public static String getUpdateMsgVersion() {
        return updateMsgVersion;
    }

    public final void b_() {
        super.b_();
        RecordStorage storage = new RecordStorage("isUserFirstRunTable");
        String runed = null;
        try {
            runed = storage.fetch("runedMark");
        }
        catch (Exception error) {
            error.printStackTrace();
        }
        if (runed != null && runed.equals("runed")) {
            startResInit();
            return;
        }
        try {
            // The mark is written before the alert shows; if the write fails, the next launch
            // takes the first-run path again.
            storage.store("runedMark", "runed");
        }
        catch (Exception error) {
            error.printStackTrace();
        }
        new SysCheckThread(this).start();
        a.b.a.g.g globals = a.b.a.g.g.a();
        InitCommand okCommand = new InitCommand(this, globals.b("ok", "\u786e\u5b9a"));
        AlertForm alert = new AlertForm(globals.b("user_net_tip", "user_net_tip"));
        alert.f(okCommand);
        alert.b_();
    }

    /**
     * Runs on UpdateCheckThread; fields are pulled from the response by plain string search, each
     * value taken from just after its key prefix up to the next double quote.
     */
    public final void checkUpdate() {
        String url = new StringBuffer().append("http://wap.shop.example/rest/api2.do?api=com.shop.client.pushmessage&v=*&data=%7B%22ttid%22%3A%22").append(LoginManager.getTtid()).append("%22%7D").toString();
        updateTitle = null;
        updateContent = null;
        updateMsgVersion = null;
        try {
            String response;
            try {
                response = PageReader.fetch(url, "UTF-8");
            }
            catch (IOException error) {
                error.printStackTrace();
                // With response null, the indexOf below throws NullPointerException, which the
                // outer catch absorbs, so the update fields stay null and startup still continues.
                response = null;
            }
            int flagPos;
            // Fields are read only when the body contains "SUCCESS:: and an isupdate key whose
            // value, lowercased, is true, so TRUE and True also count.
            if (response.indexOf("\"SUCCESS::") >= 0 && (flagPos = response.indexOf("\"isupdate\":\"")) >= 0) {
                int flagStart = flagPos + "\"isupdate\":\"".length();
                String flag = response.substring(flagStart, response.indexOf('\"', flagStart));
                if (flag != null && flag.toLowerCase().equals("true")) {
                    int contentPos = response.indexOf("\"content\":\"");
                    int titlePos = response.indexOf("\"title\":\"");
                    int versionPos = response.indexOf("\"msgv\":\"");
                    if (contentPos >= 0) {
                        int start = contentPos + "\"content\":\"".length();
                        updateContent = response.substring(start, response.indexOf('\"', start));
                    }
                    if (titlePos >= 0) {
                        int start = titlePos + "\"title\":\"".length();
                        updateTitle = response.substring(start, response.indexOf('\"', start));
                    }
                    if (versionPos >= 0) {
                        int start = versionPos + "\"msgv\":\"".length();
                        updateMsgVersion = response.substring(start, response.indexOf('\"', start));
                    }
                }
            }
        }
        catch (Exception error) {
            error.printStackTrace();
        }
        try {
            // Shop data is fetched whatever the update outcome; a failure leaves
            // MainScreen.shopsData as it was.
            MainScreen.shopsData = PageReader.fetch("http://wap.shop.example/rest/api2.do?api=com.shop.client.getTms&type=tms&v=*&data={%22route%22:%22rgn.mobile.ww-client-kjava%22,%22encode%22:%22gbk%22}", "UTF-8");
        }
        catch (Exception error) {
            error.printStackTrace();
        }
        this.animation = null;
        this.loadRes = null;
        new GcThread(this).start();
        try {
            AppMain.showLoginForm();
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * A separate thread keeps the network calls of checkUpdate off the caller, which is either b_
     * on later runs or the alert's OK command.
     */
    public final void startResInit() {
        new UpdateCheckThread(this, "res init").start();
    }
}
