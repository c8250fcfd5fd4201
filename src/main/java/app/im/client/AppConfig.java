package app.im.client;

/**
 * 客户端在程序生命期中不变的参数
 */
public final class AppConfig {
	/** 客户端版本 **/
	public static String CLIENT_VERSION = "6.06.03.Mobile_J2ME_Common_Buyer";
	/** 程序更新地址 **/
	public static String UPDATE_URL = "http://wap.shop-portal.example/wc_update.htm?cv=6.6.0&app=mww-buyer&ap=jar.240.320";
	/** 域名查询 **/
	public static String SAFE_DOMAIN_URL = "http://download.im-service.example/im/IM6/configs/configurations/safedomain.xm_";

	/** 登录服务器地址 **/
	public static String LOGIN_URL = "http://allot.im-service.example/imlogingw/mobilelogin?";

	/** 登录包里的客户端校验串 (sent as it is in 0x01000003; the server does not check it) **/
	public static String md5 = "";
}
