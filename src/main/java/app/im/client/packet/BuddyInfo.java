/*
 * Holds one buddy's id, display name, a timestamp and an online status. The first three are set
 * once by the constructor, and only the status can change later, through setStatus.
 */
package app.im.client.packet;

/**
 * 客户端里的好友信息
 */
public final class BuddyInfo {
	/** 用户id或群id */
    private String username;
    /** 好友名字 */
    private String nickname;
    
    
    private long timestamp;
    /**
     * Starts at 0 because the constructor does not set it, and stays 0 until setStatus is called.
     */
    private int status;

    /**
     * 用户名
     * @return 
     */
    public final String getUsername() {
        return username;
    }

    /**
     * 用户名称
     * @return 
     */
    public final String getNickname() {
        return nickname;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * 在线状态
     */
    public final int getStatus() {
        return status;
    }

    public BuddyInfo(String name, String nick, long time) {
        this.username = name;
        this.nickname = nick;
        this.timestamp = time;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
