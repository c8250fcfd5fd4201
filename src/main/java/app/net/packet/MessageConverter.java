package app.net.packet;

import app.im.client.packet.BuddyInfo;
import app.im.client.packet.ContactPacket;
import app.im.client.packet.ErrorPacket;
import app.net.protocol.NamedSize;
import app.net.protocol.StringPair;
import app.protocol.ProtocolMessage;
import app.protocol.message.BlobMessage;
import app.protocol.message.StringPacket;
import app.net.session.event.ImEvent;

import java.util.Hashtable;

/**
 * Turns an IM notice (0x01020010) into its event by the status of the inner StringPacket: 0 chat
 * text (event 13, BuddyInfo whose status is the sequence), 4 read receipt (event 34), 5 a CntOp
 * text (cntOpEvent). Other statuses give null.
 */
public final class MessageConverter {
	private BlobMessage notice;

	public MessageConverter(BlobMessage notice) {
		this.notice = notice;
	}

	public final ImEvent toEvent() {
		StringPacket inner = new StringPacket(notice.getPayload());
		inner.fromBytes();
		long now = System.currentTimeMillis() / 1000;
		switch (inner.getStatus()) {
		case 0:
			BuddyInfo info = new BuddyInfo(notice.getTitle(), inner.getText(), now);
			info.setStatus(inner.getSeq());
			return new ImEvent(13, info);
		case 4:
			return new ImEvent(34, new BuddyInfo(notice.getTitle(), inner.getText(), now));
		case 5:
			return cntOpEvent(inner.getText());
		default:
			return null;
		}
	}

	/**
	 * The event of a CntOp text by its Result: 769 event 33, 784 event 30, 785 event 32, 786
	 * event 31; null for any other Result or a text parseMessage rejects.
	 */
	public static ImEvent cntOpEvent(final String xml) {
		final Hashtable h = ProtocolMessage.parseMessage(xml);
		if (h == null) {
			return null;
		}
		final String id = (String) h.get("FromUID");
		final String serverText = (String) h.get("Msg");
		final long imID = ProtocolMessage.parseLong((String) h.get("PGID"));
		switch (ProtocolMessage.parseInt((String) h.get("Result"))) {
		case 769:
			return new ImEvent(33, new ErrorPacket(id));
		case 784:
			return new ImEvent(30, new ContactPacket(id, (String) h.get("DispName"), imID,
					serverText));
		case 785:
			return new ImEvent(32, new StringPair(id, serverText));
		case 786:
			return new ImEvent(31, new NamedSize(id, imID));
		default:
			return null;
		}
	}
}
