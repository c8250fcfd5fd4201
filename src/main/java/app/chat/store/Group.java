/*
 * Group holds one group's id and name inside a TimedRecord (the id as its time, the name as its
 * content) and a member vector of ContactEntry. ChatStore adds members to this vector and removes
 * them, and a duplicate add does nothing. countOnline derives the online count from the members'
 * states each time it is asked. The static ids, set in the static block, mark the default group as
 * 0 and the special groups with negative values. ChatStore looks up the stranger group by
 * strangerGroupId wrapped in a Long.
 */
package app.chat.store;

import app.account.AppMain;
import app.net.protocol.TimedRecord;

import java.util.Vector;

public final class Group
{

    public static long defaultGroupId;

    public static long recentGroupId;

    public static long blacklistGroupId;

    public static long strangerGroupId;

    private TimedRecord info;

    private boolean dirty;

    private int onlineCount;

    public int index;

    public Vector unreadFriends;

    private Vector members;

    final boolean isDirty()
    {
        return this.dirty;
    }

    final void markDirty(final boolean dirt)
    {
        this.dirty = true;
    }

    final void addMember(final ContactEntry contactentry)
    {
        if (this.members == null)
        {
            // The vector is created lazily with capacity 10 and growth 5; the contains check keeps
            // each entry in it at most once.
            this.members = new Vector(10, 5);
        }
        if (!this.members.contains(contactentry))
        {
            this.members.addElement(contactentry);
        }
    }

    final void removeMember(final ContactEntry contactentry)
    {
        // A null list is replaced by an empty one, so the vector is non-null after this call.
        if (this.members == null)
        {
            this.members = new Vector(10, 5);
        }
        if (this.members.contains(contactentry))
        {
            this.members.removeElement(contactentry);
        }
    }

    public final Vector getMembers()
    {
        return this.members;
    }

    final void setMembers(final Vector vector)
    {
        this.members = vector;
    }

    /**
     * This reads the list directly, so it needs a non-null list; setMembers can store null.
     */
    public final int getMemberCount()
    {
        return this.members.size();
    }

    /**
     * Counts members of online state 1 whose status is 1 to 6, 10 or 30. A null member list
     * gives 0.
     */
    public final int countOnline()
    {
        this.onlineCount = 0;
        if (this.members == null)
        {
        }
        else
        {
            int n = 0;

            final int count = this.members.size();

            // Example: members with (online state 1, status 2), (1, 30), (1, 7) and (0, 2) give 2,
            // since 7 is out of range and the last member's state is not 1.
            for (int i = 0; i < count; i++)
            {
                final ContactEntry contactentry = (ContactEntry) this.members
                        .elementAt(i);
                if (contactentry.getOnlineState() == 1)
                {
                    n = contactentry.getStatus();
                    if ((n > 0 && n <= 6) || n == 30 || n == 10)
                    {
                        this.onlineCount++;
                    }
                }
            }
        }
        return this.onlineCount;
    }

    Group()
    {
        this.unreadFriends = new Vector();
        this.info = new TimedRecord(0L, 0L, AppMain.defaultGroupName);
        this.onlineCount = 0;
        this.members = new Vector(0, 5);
    }

    Group(final long id, final long count, final String name)
    {
        this.unreadFriends = new Vector();
        this.info = new TimedRecord(id, count, name);
        this.onlineCount = 0;
        this.members = new Vector(0, 5);
    }

    final void setId(final long id)
    {
        this.info.setTime(id);
    }

    public final void setName(final String name)
    {
        this.info.setContent(name);
    }

    public final long getId()
    {
        return this.info.getTime();
    }

    public final String getName()
    {
        return this.info.getContent();
    }

    final boolean matches(final TimedRecord titledrecord)
    {
        // The record's content is compared with equals, so it must be non-null.
        return titledrecord.getTime() == this.info.getTime()
                && titledrecord.getContent().equals(this.info.getContent());
    }

    static
    {
        defaultGroupId = 0L;
        recentGroupId = -2L;
        blacklistGroupId = -6L;
        strangerGroupId = -11L;
    }

    public final int getOnlineCount()
    {
        // The count is recomputed on every call, not read from the cached field.
        return countOnline();
    }
}
