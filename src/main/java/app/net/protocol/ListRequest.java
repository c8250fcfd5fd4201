/*
 * Takes a reply code byte and a Vector, and holds no state.
 */
package app.net.protocol;

import java.util.Vector;

public final class ListRequest {
	public ListRequest(final byte replyingCode, final Vector unit) {
		
	}
}
