/*
 * Holds the client version string and endpoint addresses as mutable static fields. The version is
 * passed to the server-list fetch, the login packet and the auth packet.
 */
package app.config;

public final class AppConfig {
    public static String version = "6.6.0.Mobile_J2ME_Common_Buyer";
    public static String loginUrl = "http://login.im.example/imlogingw/mobilelogin?";
    public static String updateUrl = "http://wap.shop.example/wc_update.htm?cv=6.6.0&app=mww-buyer&ap=jar.240.320";
    public static String safeDomainUrl = "http://download.im.example/im/IM6/configs/configurations/safedomain.xm_";
}
