package app.im.client.packet;

public final class GroupListPacket {

    private int groupId;

    private String[] members;

    private int count;

    public final int getGroupId() {
        return groupId;
    }

    public final String[] getMembers() {
        return members;
    }

    public final int getCount() {
        return count;
    }

    /**
     * The round argument becomes count. All three values are fixed here and have no setters.
     */
    public GroupListPacket(int gid, String[] members, int round) {
        this.groupId = gid;
        this.members = members;
        this.count = round;
    }
}
