package app.im.client.packet;

/** Event 34: a read receipt from a contact, with the receipt text and the time it arrived. */
public final class BuddyEvent {
    private String username;
    private String nickname;
    private long timestamp;

    public BuddyEvent(String name, String text, long time) {
        this.username = name;
        this.nickname = text;
        this.timestamp = time;
    }

    public final String getUsername() {
        return username;
    }

    public final String getNickname() {
        return nickname;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
