/*
 * Base for requests whose header is a fixed run of bytes, ints and shorts, optionally followed by
 * a text, all going through the inherited stream. The no-argument constructor fills outgoing
 * defaults, and the byte-array constructor hands the data to Packet for decoding. writeFields and
 * readFields walk the header in the same order. The text is included only while hasText is 1,
 * which setHasText turns on and setText supplies.
 */
package app.protocol.message;

import app.chat.store.SavedAccount;

public abstract class BaseRequest extends Packet {
    private byte flags;
    private byte ver;
    private byte type;
    private byte subtype;
    protected byte mode;
    protected byte sign;
    private byte state;
    private byte level;
    private int length;
    protected int seq;
    protected int code;
    private short ext;
    private short hasText;
    private String text;
    protected String charset = "GBK";

    public BaseRequest(byte[] data) {
        super(data);
    }

    public BaseRequest() {
        this.flags = -120;
        this.ver = 6;
        this.type = 0;
        this.subtype = 0;
        this.mode = 1;
        this.sign = 0;
        this.state = 0;
        this.level = 0;
        this.length = 0;
        this.seq = 0;
        this.code = 0;
        this.ext = 0;
        this.hasText = 0;
    }

    protected final void writeFields() {
        stream.putByte(this.flags);
        stream.putByte(this.ver);
        stream.putByte(this.type);
        stream.putByte(this.subtype);
        stream.putByte(this.mode);
        stream.putByte(this.sign);
        stream.putByte(this.state);
        stream.putByte(this.level);
        stream.putInt(this.length);
        // The slot that readFields reads back into seq is written with textSize plus
        // SavedAccount.encodedSize of bodySize(). For example, 10 bytes of text add 14 to that
        // encoded body size.
        stream.putInt(this.textSize() + SavedAccount.encodedSize(this.bodySize()));
        stream.putInt(this.code);
        stream.putShort(this.ext);
        stream.putShort(this.hasText);
        // optional length-prefixed text
        if (1 == this.hasText) {
            // A failure while writing the text is caught here and does not reach the caller.
            try {
                stream.putPrefixedString(this.text);
            } catch (Exception exception) {
            }
        }
    }

    protected final void readFields() {
        this.flags = stream.getByte();
        this.ver = stream.getByte();
        this.type = stream.getByte();
        this.subtype = stream.getByte();
        this.mode = stream.getByte();
        this.sign = stream.getByte();
        this.state = stream.getByte();
        this.level = stream.getByte();
        this.length = stream.getInt();
        this.seq = stream.getInt();
        this.code = stream.getInt();
        this.ext = stream.getShort();
        this.hasText = stream.getShort();
        if (1 == this.hasText) {
            this.text = stream.getPrefixedString();
        }
    }

    /**
     * Zero unless hasText is 1. Otherwise it is 4 more than the text's byte length, so a 10-byte
     * text counts as 14.
     */
    protected final int textSize() {
        return 1 != this.hasText ? 0 : 4 + SavedAccount.byteLength(this.text);
    }

    public final int getCode() {
        return this.code;
    }

    public final void setMode(byte value) {
        this.mode = 0;
    }

    public int getKind() {
        return this.code;
    }

    public final void setHasText(short value) {
        // Once hasText is 1, writeFields appends the text and textSize counts it.
        this.hasText = 1;
    }

    public final void setText(String value) {
        this.text = value;
    }
}
