/*
 * Holds a timestamp, a sequence and content. The sequence is fixed, while the timestamp and
 * content can be replaced through setters.
 */
package app.im.client.packet;

import app.chat.store.Contact;

/** Message carrying a timestamp, a sequence value and string content. */
public final class TimedMessage {

    private long timestamp;
    private long sequence;
    private String content;

    public TimedMessage(long timestamp, long sequence, String content) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.content = content;
    }

    /**
     * The size is 24 fixed bytes plus the content's GBK length. For example, a 4-byte content
     * gives 28.
     */
    public final int getSize() {
        return 24 + Contact.gbkLength(content);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getSequence() {
        return sequence;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
