package app.im.client.packet;

/** Event 30: an add-friend request (CntOp result 784) from id, with its message and group id. */
public final class ContactPacket {
    private String id;
    private long groupId;
    private String message;

    public ContactPacket(String fromUid, String dispName, long pgid, String msg) {
        this.id = fromUid;
        this.groupId = pgid;
        this.message = msg;
    }

    public final String getId() {
        return id;
    }

    /** The request's message text. */
    public final String getMessage() {
        return message;
    }

    public final long getGroupId() {
        return groupId;
    }
}
