/*
 * Takes login credentials, site, domain, type and state, and holds no fields.
 */
package app.net.protocol;

public final class LoginRequest {
	
	public LoginRequest(final byte replyingCode, final String user,
			final String pass, final String siteName, final String domain,
			final byte type, final int baseState) {
		
	}
	
}
