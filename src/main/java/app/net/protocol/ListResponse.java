/*
 * Takes a reply code byte and a Vector list, and holds no state.
 */
package app.net.protocol;

import java.util.Vector;

public final class ListResponse {
	public ListResponse(final byte replyingCode, final Vector list) {
		
	}
}
