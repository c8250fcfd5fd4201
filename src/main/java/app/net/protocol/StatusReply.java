/*
 * Keeps only the replying code, read through getCode, out of its four arguments.
 */
package app.net.protocol;

import java.util.Vector;

public final class StatusReply {
	
	private int code;
	
	public final int getCode() {
		return code;
	}
	
	public StatusReply(final int replyingCode, final int endState,
			final String message, final Vector list) {
		
		this.code = replyingCode;
	}
}
