package app.net.packet;

import app.protocol.message.BaseRequest;

/**
 * Reply 0x01010003 to the login, enciphered with the key derived from the session id. Body:
 * [int result, String key, String userId, String nick, int serverTime (s), String token,
 * int status, int[] loginStamp, String[] servers, String options, String version, int flags,
 * String message]. The message is shown for result 3 (its text inside <p>...</p>).
 * The key replaces the session key; flags bit 0 and bit 1 announce the group and contact lists.
 */
public final class LoginResponse extends BaseRequest {
	private int resultCode;
	private String encryptKey;
	private String userId;
	private String nickname;
	private int serverTime;
	private String sessionId;
	private int status;
	private int[] loginStamp;
	private String[] serverList;
	private String extension;
	private String version;
	private int flags;
	private String message;

	public LoginResponse(byte[] data) {
		super(data);
		code = 0x01010003;
	}

	protected final int bodySize() {
		return 0;
	}

	protected final void writeBody() {
	}

	protected final void readBody() {
		resultCode = readInt();
		encryptKey = readString();
		userId = readString();
		nickname = readString();
		serverTime = readInt();
		sessionId = readString();
		status = readInt();
		loginStamp = readInts();
		serverList = readStrings();
		extension = readString();
		version = readString();
		flags = readInt();
		message = readString();
	}

	protected final int typeId() {
		return 13;
	}

	public final boolean isReady() {
		return valid;
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final String getEncryptKey() {
		return encryptKey;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getNickname() {
		return nickname;
	}

	public final int getServerTime() {
		return serverTime;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final int getStatus() {
		return status;
	}

	public final int[] getLoginStamp() {
		return loginStamp;
	}

	public final String[] getServerList() {
		return serverList;
	}

	public final String getExtension() {
		return extension;
	}

	public final String getVersion() {
		return version;
	}

	public final int getFlags() {
		return flags;
	}

	public final String getMessage() {
		return message;
	}
}
