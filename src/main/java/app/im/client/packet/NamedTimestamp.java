/*
 * Pairs a name with a long time value. Both are fixed at construction and can only be read
 * afterward.
 */
package app.im.client.packet;

/**
 * 表示某个带 name 的时间
 */
public final class NamedTimestamp {

    private String name;
    
    private long time;

    public final String getName() {
        return this.name;
    }

    public NamedTimestamp(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public final long getTime() {
        return this.time;
    }
}
