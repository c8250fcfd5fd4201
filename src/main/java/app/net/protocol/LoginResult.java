/*
 * Carries a login reply's values. The constructor fixes result, alias, nick, server time, token,
 * status, options and flags, and each of these has a getter. The message, connection number and
 * encryption key are set afterwards through their setters, so each keeps its default (null or
 * zero) until its setter runs.
 */
package app.net.protocol;

/**
 * Event 1: the login reply. The alias is the platform-prefixed user id, the token is the key of a
 * later re-login, and options holds "mul=1" when several logins are allowed.
 */
public final class LoginResult {
	private int result;
	private String alias;
	private String nick;
	private int serverTime;
	private String token;
	private int status;
	private String options;
	private int flags;
	private int connectNo;
	private String encryptKey;
	private String message;

	public LoginResult(final int result, final String alias, final String nick,
			final int serverTime, final String token, final int status, final int[] loginStamp,
			final String[] servers, final String options, final String version, final int flags) {
		this.result = result;
		this.alias = alias;
		this.nick = nick;
		this.serverTime = serverTime;
		this.token = token;
		this.status = status;
		this.options = options;
		this.flags = flags;
	}

	public final int getResult() {
		return result;
	}

	public final String getAlias() {
		return alias;
	}

	public final String getNick() {
		return nick;
	}

	public final int getServerTime() {
		return serverTime;
	}

	public final String getToken() {
		return token;
	}

	public final int getStatus() {
		return status;
	}

	public final String getOptions() {
		return options;
	}

	public final int getFlags() {
		return flags;
	}

	/**
	 * Returns null until setMessage is called, because the constructor never sets it.
	 */
	public final String getMessage() {
		return message;
	}

	public final void setMessage(final String message) {
		this.message = message;
	}

	public final void setConnectNo(final int connectNo) {
		this.connectNo = connectNo;
	}

	public final void setEncryptKey(final String encryptKey) {
		this.encryptKey = encryptKey;
	}
}
