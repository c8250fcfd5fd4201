package app.im.client.packet;

/**
 * 聊天状态请求用于告知对方聊天当前所处状态的。
 */
public final class StatusRequest
{
	/**
	 * @param pvSessionId
	 * @param pbOrderTag
	 * @param pbStatTag
	 * @param pbActTag
	 */
	public StatusRequest(final int pvSessionId,final byte pbOrderTag,final byte pbStatTag,final byte pbActTag)
	{

	}
}
