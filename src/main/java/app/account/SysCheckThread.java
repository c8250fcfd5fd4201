/*
 * Thread that sends one startup check request to the syscheck page with LoginManager's ttid and
 * deviceId, the latter in both the imei and imsi parameters; the response is ignored and any
 * Exception is printed.
 */
package app.account;

import app.chat.store.LoginManager;
import app.net.reader.PageReader;

final class SysCheckThread extends Thread {
    SysCheckThread(StartupScreen screen) {
    }

    public final void run() {
        try {
            String ttid = LoginManager.getTtid();
            String imei = LoginManager.deviceId;
            PageReader.fetch(new StringBuffer().append("http://m.shop.example/syscheck.htm")
                                .append("?ttid=").append(ttid)
                                .append("&imei=").append(imei)
                                .append("&imsi=").append(imei)
                                .append("&clt_act=startup1").toString()
                , "UTF-8"); // fetch from network
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }
}
