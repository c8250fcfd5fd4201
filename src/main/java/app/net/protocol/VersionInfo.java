/*
 * Takes a type string and a status int, and holds no state.
 */
package app.net.protocol;

public final class VersionInfo {


	public VersionInfo(final String type, final int status) {
	}
}
