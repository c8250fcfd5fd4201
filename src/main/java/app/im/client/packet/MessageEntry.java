/*
 * Holds one chat item's sender, kind byte, sequence and body, all fixed at construction, and
 * reports its encoded size.
 */
package app.im.client.packet;

import app.chat.store.Contact;

/**
 * 聊天内容
 */
public final class MessageEntry {
	/** 发送者id */
	private String sender;
	/** 扩展标记 */
	private byte kind;
	/** 序列号 */
	private int sequence;
	/** 消息内容 */
	private String body;

	public MessageEntry(String sender, byte kind, int sequence, String body) {
		this.sender = sender;
		this.kind = kind;
		this.sequence = sequence;
		this.body = body;
	}

	public final String getSender() {
		return sender;
	}

	public final byte getKind() {
		return kind;
	}

	public final int getSequence() {
		return sequence;
	}

	public final String getBody() {
		return body;
	}

	/**
	 * The size is 18 fixed bytes plus the GBK lengths of sender and body. For example, a 5-byte
	 * sender and a 10-byte body give 33.
	 */
	public final int getPacketSize() {
		return 18 + Contact.gbkLength(sender)
				+ Contact.gbkLength(body);
	}
}
