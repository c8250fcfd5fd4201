package app.account;

/**
 * Names shown on the loading screen: the phone's platform, and the MIDlet's name and version
 * from its descriptor.
 */
final class DeviceInfo {

	static String getPlatformName() {
		return System.getProperty("microedition.platform");
	}

	static String getProductName() {
		return AppMain.getMidlet().getAppProperty("MIDlet-Name");
	}

	static String getVersionName() {
		return AppMain.getMidlet().getAppProperty("MIDlet-Version");
	}
}
