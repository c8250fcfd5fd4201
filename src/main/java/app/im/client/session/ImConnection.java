package app.im.client.session;

import app.client.ClientCallback;

import java.util.Vector;

/**
 * In ImConnectionImpl a true result only means the request passed the local argument check and was
 * queued. It does not mean the server accepted it.
 */
public interface ImConnection {
	/**
	 * 读取服务器列表并建立连接
	 * 
	 * @param configUrl
	 * @return 状态码，0 为成功
	 */
	int connect(String configUrl);

	/**
	 * Stops the session threads and drops the queues. After this, ImConnectionImpl cannot send
	 * again.
	 */
	void disconnect();

	/**
	 * 把用户加入黑名单
	 * @param username
	 * @return
	 */
	boolean addToBlacklist(String username);

	/**
	 * 重设登录戳 (login2)
	 * @param kind
	 * @param stamp 登录戳
	 * @param text
	 * @return
	 */
	boolean resetLoginStamp(int kind, int[] stamp, String text);

	/**
	 * 发送验证
	 * @param sessionId 校验码的会话id
	 * @param code 输入的校验码
	 * @param registerFrom
	 * @return
	 */
	boolean sendVerify(String sessionId, String code, byte registerFrom);

	/**
	 * 发送原始数据包
	 * @param serialized 序列化
	 * @return
	 */
	boolean sendRawPacket(byte[] serialized);

	/**
	 * 设置在线状态
	 * @param status 用户状态
	 * @param deviceType 设备类型
	 * @return
	 */
	boolean setPresence(int status, int deviceType);

	/**
	 * 请求信息
	 * @param userId
	 * @return
	 */
	boolean requestUserInfo(String userId);

	/**
	 * 使用用户名密码登录
	 */
	boolean login(String username, String pass, boolean isTokenPwd, int loginStampA, int loginStampB, int loginStampC, int loginStampD);

	/**
	 * 设置用户状态
	 */
	boolean setStatus(int userStatus, int statusExt);

	/**
	 * 加密登录
	 */
	boolean loginEncrypted(String username, String encryptedPass, int timestamp, int loginStatus, int clientType, String extra);

	/**
	 * 发送消息
	 */
	boolean sendMessage(String receiver, String content, int status);

	/**
	 * 添加联系人
	 */
	boolean addContact(String id, long groupId, int status, String memo);

	/**
	 * 发送好友请求
	 * @return
	 */
	boolean addBuddy(byte answer, String requesterId, long groupId, String extra, String reason);

	/**
	 * 同步分组
	 * @param groupIds
	 * @return
	 */
	boolean syncGroups(Vector groupIds);

	/**
	 * 设置会话监听对象
	 * @param callback
	 */
	void setCallback(ClientCallback callback);

	/**
	 * 查询在线列表
	 * @return
	 */
	boolean queryOnlineList();

	/**
	 * 更新状态
	 * @param status 用户状态
	 * @return
	 */
	boolean updateStatus(int status);

	/**
	 * 删除联系人
	 * @param id 联系人id
	 * @return
	 */
	boolean removeContact(String id);

}
