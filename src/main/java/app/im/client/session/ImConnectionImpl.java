/*
 * Runs one IM client session. connect fetches the login server list and opens a socket, then
 * startSession starts a sender, a reader and an event notifier thread around two shared queues.
 * Each request method checks its arguments, builds a request object and queues it. It returns true
 * as soon as the request is queued, not when the server answers. sessionParams carries the login
 * details and the encryption key, and sendPacket attaches that key to each request it queues.
 * releaseResources tears everything down and notifies the callback.
 */
package app.im.client.session;

import app.im.client.AppConfig;
import app.net.reader.EventNotifier;
import app.net.reader.SocketClient;
import app.net.reader.PacketReader;
import app.net.reader.SenderThread;
import app.net.reader.ConfigStore;
import app.protocol.message.AuthCheckRequest;
import app.protocol.message.BaseRequest;
import app.protocol.message.BuddyRequest;
import app.protocol.message.ContactRequest;
import net.ixvevel.AuthPacket;
import net.ixvevel.StringArrayPacket;
import app.protocol.message.GroupSyncRequest;
import app.net.packet.LoginStamp;
import app.protocol.message.LogoutRequest;
import app.protocol.message.OnlineListRequest;
import app.client.ClientCallback;
import app.protocol.message.PresenceRequest;
import app.protocol.message.RawPacket;
import app.protocol.message.RemoveContactRequest;
import app.protocol.message.PacketFactory;
import app.protocol.message.SessionOpenRequest;
import net.ixvevel.FlagPairPacket;
import app.protocol.message.StatusUpdateRequest;
import app.protocol.message.UserInfoRequest;
import app.protocol.message.VerifyRequest;
import app.im.client.packet.MessageRecord;
import app.client.ParamMap;
import app.protocol.ProtocolMessage;
import app.storage.Log;
import app.storage.SyncQueue;

import java.util.Vector;

/**
 * Requests go onto outQueue for SenderThread to write; PacketReader and EventNotifier share the
 * same queues. connect must succeed before any send method is used. After disconnect or logout the
 * queues and sessionParams are null, so an instance serves only one session.
 */
public final class ImConnectionImpl implements ImConnection {
	private SocketClient socketClient;
	private SyncQueue outQueue = new SyncQueue();
	private SyncQueue inQueue = new SyncQueue();
	private PacketReader receiver;
	private SenderThread sender;
	private EventNotifier notifier;
	/**
	 * The login methods store username, password, tokenpwd, loginStamp, encryptKey and login2
	 * here. The reader is given this same map in startSession.
	 */
	private ParamMap sessionParams = new ParamMap();
	private PacketFactory packetFactory = new PacketFactory();
	/** 缓存的登录服务器列表 */
	public static Vector cachedServers = null;
	/**
	 * releaseResources calls its onShutdown and then sets it to null.
	 */
	private ClientCallback callback;

	/**
	 * 连接到指定的地址，初始化会话
	 * 
	 * @param configUrl
	 * @return
	 */
	public final int connect(final String configUrl) {
		// The server list is static, so once a fetch succeeds, later connects reuse it, even from
		// new instances. A failed fetch leaves it null, and the next connect tries again.
		if (cachedServers == null) {
			cachedServers = ConfigStore.fetchServerList(configUrl,
					AppConfig.CLIENT_VERSION);
		}
		if (cachedServers == null) {
			// -5 means no server list was obtained. Otherwise the result is startSession's status:
			// 0 on success, -4 on an exception, or the socket's nonzero connect code.
			return -5;
		}

		return startSession(cachedServers);
	}

	/**
	 * 请求把用户加入黑名单
	 * @param pvUserId 用户id
	 * @return
	 */
	public final boolean addToBlacklist(final String pvUserId) {
		if (ProtocolMessage.isEmpty(pvUserId)) {
			return false;
		}
		// The blacklist request is an AuthCheckRequest that carries only the user id.
		AuthCheckRequest authCheckPacket = new AuthCheckRequest(pvUserId);
		sendPacket(authCheckPacket);
		return true;
	}

	/**
	 * 请求重设登录戳 (login2)
	 * @param kind
	 * @param stamp 登录戳
	 * @param text
	 * @return
	 */
	public final boolean resetLoginStamp(final int kind, final int[] stamp,
			final String text) {
		if (ProtocolMessage.isEmpty(text)) {
			return false;
		}

		GroupSyncRequest groupSyncRequest = new GroupSyncRequest(kind, stamp,
				text);

		// The flag is written to the shared map before the packet is queued, so it is already
		// present by the time the request can go out.
		sessionParams.put("login2", "true");
		sendPacket(groupSyncRequest);
		return true;
	}

	/**
	 * 发送验证请求
	 * 
	 * @param pvSessionId
	 *            校验码的会话id
	 * @param pvCode
	 *            输入的校验码
	 * @param pbRegFrom
	 *            注册来源
	 * @return
	 */
	public final boolean sendVerify(final String pvSessionId,
			final String pvCode, final byte pbRegFrom) {
		// Both the session id and the code must be non-empty. The registration source byte is
		// passed on unchecked.
		if (ProtocolMessage.isEmpty(pvSessionId) || ProtocolMessage.isEmpty(pvCode)) {
			return false;
		}

		VerifyRequest verifyRequest = new VerifyRequest(pvSessionId, pvCode,
				pbRegFrom);
		sendPacket(verifyRequest);
		return true;
	}

	/**
	 * 发送原始数据
	 * 
	 * @param data
	 * @return
	 */
	public final boolean sendRawPacket(final byte[] data) {
		// Null and zero-length arrays are rejected. Any non-empty array is wrapped and queued as
		// it is.
		if (data == null || data.length == 0) {
			return false;
		}

		RawPacket rawPacket = new RawPacket(data);
		sendPacket(rawPacket);
		return true;
	}

	/**
	 * 设置在线状态
	 * @param clientStatus 用户状态
	 * @param clientType 设备类型
	 * @return
	 */
	public final boolean setPresence(final int clientStatus,
			final int clientType) {
		// Both ints are narrowed to bytes, so only their low 8 bits are sent; for example, 256
		// becomes 0.
		PresenceRequest presence = new PresenceRequest((byte) clientStatus,
				(byte) clientType);
		sendPacket(presence);
		return true;
	}

	/**
	 * 请求用户信息
	 * @param pvUserId 联系人id
	 * @return
	 */
	public final boolean requestUserInfo(final String pvUserId) {
		if (ProtocolMessage.isEmpty(pvUserId)) {
			return false;
		}
		// The single id is wrapped in a one-element array because the request takes an array of
		// ids.
		UserInfoRequest userInfoRequest = new UserInfoRequest(new String[] { pvUserId });
		sendPacket(userInfoRequest);
		return true;
	}

	/**
	 * 使用用户名密码登录
	 */
	public final boolean login(final String userId, final String pwd,
			final boolean isTokenPwd, final int loginStampA, final int loginStampB,
			final int loginStampC, final int loginStampD) {
		if (ProtocolMessage.isEmpty(userId) || ProtocolMessage.isEmpty(pwd)) {
			return false;
		}
		// The credentials and the four stamp values are kept in sessionParams. Only the
		// session-open request carrying the client version is queued now.
		sessionParams.put("username", userId);
		sessionParams.put("password", pwd);

		if (isTokenPwd) {
			sessionParams.put("tokenpwd", "yes");
		} else {
			sessionParams.put("tokenpwd", "no");
		}
		sessionParams.put("loginStamp", new LoginStamp(
				loginStampA, loginStampB, loginStampC, loginStampD));

		SessionOpenRequest sessionRequest = new SessionOpenRequest(AppConfig.CLIENT_VERSION);
		sessionRequest.setMode((byte) 0);
		// This request is queued directly rather than through sendPacket, so no encryption key is
		// attached to it.
		outQueue.enqueue(sessionRequest);
		return true;
	}

	/** Clean up all session resources. */
	private void releaseResources() {
		// The socket is closed first, then the reader, sender and notifier are stopped. Each
		// reference is set to null, so a second call skips all of these steps.
		if (socketClient != null) {
			socketClient.close();
			socketClient = null;
		}
		if (receiver != null) {
			receiver.shutdown();
			receiver = null;
		}
		if (sender != null) {
			sender.shutdown();
			sender = null;
		}
		if (notifier != null) {
			notifier.shutdown();
			notifier = null;
		}
		// After this, any send method throws a NullPointerException, because outQueue and
		// sessionParams are null.
		outQueue = null;
		inQueue = null;
		sessionParams = null;
		if (callback != null) {
			callback.onShutdown();
		}
		callback = null;
	}

	/**
	 * 设置加密密钥后把数据包放入发送队列
	 * 
	 * @param packet
	 */
	private void sendPacket(final BaseRequest packet) {
		// The key comes from sessionParams, so it is null until loginEncrypted stores one. Each
		// request carries whatever key is current at the moment it is queued.
		packet.setEncryptKey((String) sessionParams
				.get("encryptKey"));
		outQueue.enqueue(packet);
	}

	/**
	 * 注销
	 */
	public final boolean logout() {
		// Any throwable, including one from a null outQueue after an earlier disconnect, is logged
		// and swallowed, and the method still returns true.
		try {
			LogoutRequest logoutRequest = new LogoutRequest();
			logoutRequest.setMode((byte) 0);
			outQueue.enqueue(logoutRequest);
			try {
				// The one-second pause gives the sender thread a chance to write the logout
				// request before releaseResources stops it.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			releaseResources();

		} catch (Throwable x) {
			Log.print("MobileIMService", "logout exception :" + x.toString());
		}
		return true;
	}

	/**
	 * 通知接收线程停止
	 */
	public final void pauseReceiving() {
		// This only asks the reader to stop; the socket and the other threads keep running.
		// receiver is null before connect and after disconnect, so a call at those times throws a
		// NullPointerException.
		receiver.requestStop();
	}

	/** 登录服务器并启动收发线程 */
	private int startSession(final Vector servers) {
		try {
			socketClient = new SocketClient();
			// A nonzero status from the socket is returned as it is, and no threads are created in
			// that case.
			int status = socketClient.connect(servers);
			if (status != 0) {
				return status;
			}
			// Create I/O threads
			receiver = new PacketReader(socketClient.getInputStream(), outQueue,
					inQueue, sessionParams);
			sender = new SenderThread(socketClient.getOutputStream(), outQueue,
					inQueue);
			// The callback is read here, so setCallback must come before connect for the notifier
			// to get it.
			notifier = new EventNotifier(inQueue, callback);
			// Start threads
			sender.start();
			// The threads are started in this order: sender, reader, notifier.
			receiver.start();
			notifier.start();

			try {
				// Waits 20 ms after starting the threads before reporting success.
				Thread.sleep(0x14);
			} catch (InterruptedException ie) {
			}

			return 0;
		} catch (Exception e) {
			// Any exception while opening streams or starting threads tears down whatever was
			// created and returns -4.
			releaseResources();
			return -4;
		}
	}

	/**
	 * 加密登录
	 * @param userId 用户id
	 * @param plainPassword 用户密码	 
	 * @param compressEncoding
	 * @param loginStatus 登录状态
	 * @param clientType 设备类型
	 * @param webkey 加密密钥
	 * @return
	 */
	public final boolean loginEncrypted(final String userId,
			final String plainPassword, final int compressEncoding,
			final int loginStatus, final int clientType, final String webkey) {
		if (ProtocolMessage.isEmpty(userId) || ProtocolMessage.isEmpty(plainPassword)) {
			return false;
		}

		sessionParams.put("username", userId);
		sessionParams.put("password", plainPassword);
		// webkey becomes the encryption key, so this request and every later one sent through
		// sendPacket carry it.
		sessionParams.put("encryptKey", webkey);

		BaseRequest encryptedLoginRequest = new AuthPacket(
				plainPassword, AppConfig.CLIENT_VERSION,
				compressEncoding, (byte) loginStatus, (byte) clientType);
		// The user id is attached as the request's text, after setHasText is given 1.
		encryptedLoginRequest.setHasText((short) 1);
		encryptedLoginRequest.setText(userId);

		sendPacket(encryptedLoginRequest);
		return true;
	}

	/**
	 * 删除联系人
	 * @param pvUserId 用户id
	 * @return
	 */
	public final boolean removeContact(final String pvUserId) {
		if (ProtocolMessage.isEmpty(pvUserId)) {
			return false;
		}

		// Zeros fill the request's two numeric arguments; only the user id varies.
		RemoveContactRequest removeContactRequest = new RemoveContactRequest(0, pvUserId, 0);
		sendPacket(removeContactRequest);
		return true;
	}

	/**
	 * 发送消息
	 * @param pvTargetUser 目标用户
	 * @param pvContent 聊天内容
	 * @param pcStatus 消息类型
	 * @return
	 */
	public final boolean sendMessage(final String pvTargetUser,
			final String pvContent, final int pcStatus) {
		if (ProtocolMessage.isEmpty(pvTargetUser) || ProtocolMessage.isEmpty(pvContent)) {
			return false;
		}
		// pcStatus is not used. Every message is built by buildDefault with 0 and 1 as its fixed
		// arguments.
		BaseRequest chatMessage = packetFactory.buildDefault(0,
				pvContent, pvTargetUser, 1);
		sendPacket(chatMessage);
		return true;
	}

	/**
	 * 添加联系人
	 * @param pvUserId 用户id
	 * @param pvGroupId 群id
	 * @param pcStatus 用户状态
	 * @param pvMemo 附加说明
	 * @return
	 */
	public final boolean addContact(final String pvUserId,
			final long pvGroupId, final int pcStatus, final String pvMemo) {
		if (ProtocolMessage.isEmpty(pvUserId)) {
			return false;
		}

		// A MessageRecord carries the user id, with the group id in its long time field and empty
		// to and text fields.
		MessageRecord messageEntry = new MessageRecord(pvUserId, "", "", pvGroupId);

		ContactRequest contactAddRequest = new ContactRequest(messageEntry, (byte) pcStatus, pvMemo);
		sendPacket(contactAddRequest);
		return true;
	}

	/**
	 * 发送好友请求
	 * @param pbAnswer
	 * @param pvRequesterId
	 * @param pvGroupId
	 * @param pvExtra
	 * @param pvReason
	 * @return
	 */
	public final boolean addBuddy(final byte pbAnswer, final String pvRequesterId,
			final long pvGroupId, final String pvExtra, final String pvReason) {
		// Unlike the other senders, this method checks no argument, so nulls go straight into the
		// request.
		BuddyRequest addBuddyRequest = new BuddyRequest(pbAnswer, pvRequesterId,
				pvGroupId, pvExtra, pvReason);
		sendPacket(addBuddyRequest);
		return true;
	}

	/**
	 * 同步群列表
	 * @param groupIds 群id列表
	 * @return
	 */
	public final boolean syncGroups(final Vector groupIds) {
		if (groupIds == null || groupIds.isEmpty()) {
			return false;
		}

		// Copies the vector into a String array in the same order; a vector of 3 ids gives a
		// 3-element array. An element that is not a String makes the cast throw
		// ClassCastException.
		String[] groupIdArray = new String[groupIds.size()];
		for (int i = 0; i < groupIds.size(); i++) {
			groupIdArray[i] = (String) groupIds.elementAt(i);
		}
		StringArrayPacket getGroupsRequest = new StringArrayPacket(groupIdArray);
		sendPacket(getGroupsRequest);
		return true;
	}

	/**
	 * 获取在线列表
	 * @return
	 */
	public final boolean queryOnlineList() {
		// Uses the username stored by login or loginEncrypted. If neither has run, the user sent
		// is null.
		OnlineListRequest onlineRequest = new OnlineListRequest((String) sessionParams
				.get("username"), (byte) 0);
		sendPacket(onlineRequest);

		return true;
	}

	/**
	 * 更新状态
	 * @param statusFlag 用户状态附加字段
	 * @return
	 */
	public final boolean updateStatus(final int statusFlag) {
		// statusFlag is narrowed to a byte, and the username is read from sessionParams, as in
		// queryOnlineList.
		StatusUpdateRequest statusRequest = new StatusUpdateRequest(
				(String) sessionParams.get("username"),
				(byte) statusFlag);
		sendPacket(statusRequest);
		return true;
	}

	public final void setCallback(final ClientCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置用户状态
	 * @param pvStatus 用户状态
	 * @param pvStatusExt 用户状态附加字段
	 * @return
	 */
	public final boolean setStatus(final int pvStatus, final int pvStatusExt) {
		// Both ints are cut to bytes and paired into one request, with no range check.
		sendPacket(new FlagPairPacket((byte) pvStatus, (byte) pvStatusExt));
		return true;
	}

	/**
	 * 断开连接
	 */
	public final void disconnect() {
		// Unlike logout, this tears the session down without sending a logout request and without
		// the one-second wait.
		releaseResources();
	}
}
