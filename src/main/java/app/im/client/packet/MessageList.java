/*
 * Holds one vector of messages. The constructor's id argument is dropped, so only getEntries
 * returns data.
 */
package app.im.client.packet;

import java.util.Vector;

/** List of messages (entries vector). */
public final class MessageList {

    private Vector entries;

    public final Vector getEntries() {
        return entries;
    }

    public MessageList(int id, Vector entries) {
        this.entries = entries;
    }
}
