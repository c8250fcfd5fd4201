package app.net.session.event;

import app.protocol.ProtocolMessage;

import java.util.Hashtable;

/** The reader's name for the event: a ProtocolMessage (getData is getPayload). */
public final class ImEvent extends ProtocolMessage {
	public ImEvent(int code, Object data) {
		super(code, data);
	}

	public final Object getData() {
		return getPayload();
	}

	/** The CntOp table of a type-2 text (ProtocolMessage.parseMessage). */
	public static Hashtable parseExtension(String text) {
		return parseMessage(text);
	}
}
