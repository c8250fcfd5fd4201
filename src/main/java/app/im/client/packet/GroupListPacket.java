/*
 * Carries a group id, an array of member strings and a count. The count is stored exactly as given
 * and is never derived from or checked against the array's length.
 */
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
     * All three values are fixed here and have no setters.
     */
    public GroupListPacket(int groupId, String[] members, int count) {
        this.groupId = groupId;
        this.members = members;
        this.count = count;
    }
}
