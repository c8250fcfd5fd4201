/*
 * Value type whose constructor takes version, build, patch and platform bytes but keeps no fields.
 */
package app.net.protocol;

public final class DeviceInfo {

	public DeviceInfo(final int version, final byte buildNumber,
			final byte patchVersion, final byte platform) {
	}
}
