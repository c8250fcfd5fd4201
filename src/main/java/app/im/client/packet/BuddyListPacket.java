/*
 * Wraps a buddy vector. The constructor's id argument is discarded, so only the vector can be read
 * back.
 */
package app.im.client.packet;

import java.util.Vector;

public final class BuddyListPacket {

    private Vector buddies;

    public final Vector getBuddies() {
        return buddies;
    }

    public BuddyListPacket(int id, Vector buddies) {
        this.buddies = buddies;
    }
}
