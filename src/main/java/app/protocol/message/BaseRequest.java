/*
 * Root of every packet, sent or received: Message and net.ixvevel.Packet are thin subclasses of
 * it.
 *
 * Wire choices (one place for the whole protocol):
 * - Frame: 24-byte big-endian header (flags 0x88, ver 6, type, subtype, mode, sign, state, level,
 *   int length = 0, int size = text + padded body, int command, short ext = 0 (no checksum),
 *   short hasText), then the optional int-prefixed GBK text (the user name), then the body.
 * - Body: one byte holding the field count (typeId), then each field as a tag byte and a value.
 *   Tags: 1 byte, 3 short, 5 int, 7 long (value big-endian), 9 struct (field count, then fields),
 *   10 string (int GBK length, bytes; null is length 0), 11 bytes (int length, bytes), 12 fixed
 *   string (width bytes, zero-filled), 13 array (element tag, int count, then per element: an
 *   int, an int-prefixed string, or for element tag 9 a field count and tagged fields).
 *   An empty body (bodySize 0) is not written at all.
 * - The body is padded to Contact.paddedSize (PKCS#5: every pad byte holds the pad count). With
 *   mode 1 and a key set, the padded body is enciphered in 8-byte blocks by HexCodec (XTEA, 32
 *   rounds, ECB, key = the key string's chars folded into 16 bytes); without a key mode is 0 and
 *   the body is plain. The header and the text are never enciphered.
 * - Keys: 0x01010002 carries sessionId = hex of 16 bytes enciphered with PacketKeys.SESSION_KEY;
 *   the login key is hex(decipher(SESSION_KEY, sessionId)). It enciphers the inner 0x01000003 and
 *   the 0x01010003 reply, which carries the key for everything after it. 0x01000006 uses the
 *   token from 0x01010003 as its key.
 * - Heartbeat 0x01000001 every NetSettings.heartbeatInterval = 30 s. LogoutRequest 0x01000007,
 *   GroupSyncRequest 0x01000042 (its reply 0x01010042 is read as login2), RawPacket 0x01000044
 *   (body: the bytes of the 0x01020040 notice).
 * - Reply layouts: 0x01010003 is LoginResponse [int result, String key, String userId,
 *   String nick, int serverTime, String token, int status, int[] stamp, String[] servers,
 *   String options, String version, int flags, String message]. The others take the layout of
 *   an existing reply: 0x01010006, 0x01010041 and 0x01010042 (login2) as ReplyIdPacket [int result,
 *   String text, int]; 0x01010027 as ObjectListPacket [int, list {String, byte, byte}];
 *   0x01010040 as ByteStringMessage [byte result, String key]; 0x01010046 as NamedIdPacket
 *   [int, String]; 0x01010050 as ItemReplyPacket [int code, byte mode, struct {String uid,
 *   String alias, String name, long group}, int]; 0x01010051 as StatusPacket [int, byte, long,
 *   int, String].
 */
/*
 * Base for requests whose header is a fixed run of bytes, ints and shorts, optionally followed by
 * a text, all going through the inherited stream. The no-argument constructor fills outgoing
 * defaults, and the byte-array constructor wraps the data for decoding. writeFields and
 * readFields walk the header in the same order. The text is included only while hasText is 1,
 * which setHasText turns on and setText supplies.
 */
package app.protocol.message;

import app.chat.store.Contact;
import app.net.codec.HexCodec;
import app.net.packet.PacketException;
import app.storage.PacketBuffer;

public abstract class BaseRequest {
    public static final byte BYTE = 1, SHORT = 3, INT = 5, LONG = 7, STRUCT = 9, STRING = 10,
            BYTES = 11, FIXED = 12, ARRAY = 13;
    protected PacketBuffer stream;
    /** Cleared when a received body does not match the fields its class reads. */
    protected boolean valid = true;
    private String key;
    private byte flags;
    private byte ver;
    private byte type;
    private byte subtype;
    protected byte mode;
    protected byte sign;
    private byte state;
    private byte level;
    private int length;
    protected int contentSize;
    protected int code;
    private short ext;
    private short hasText;
    private String text;
    protected String charset = "GBK";

    public BaseRequest(byte[] data) {
        stream = PacketBuffer.wrap(data);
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
        this.contentSize = 0;
        this.code = 0;
        this.ext = 0;
        this.hasText = 0;
    }

    protected abstract int bodySize();

    protected abstract void writeBody();

    protected abstract void readBody();

    /** The number of fields in the body. */
    protected abstract int typeId();

    public abstract boolean isReady();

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
        // The slot that readFields reads back into contentSize is written with textSize plus
        // Contact.paddedSize of bodySize(). For example, 10 bytes of text add 14 to that
        // padded body size.
        stream.putInt(this.textSize() + Contact.paddedSize(this.bodySize()));
        stream.putInt(getCommand());
        stream.putShort(this.ext);
        stream.putShort(this.hasText);
        // optional length-prefixed text
        if (1 == this.hasText) {
            // A failure while writing the text is caught here and does not reach the caller.
            try {
                stream.putString(this.text);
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
        this.contentSize = stream.getInt();
        this.code = stream.getInt();
        this.ext = stream.getShort();
        this.hasText = stream.getShort();
        if (1 == this.hasText) {
            this.text = stream.getString();
        }
    }

    /**
     * Zero unless hasText is 1. Otherwise it is 4 more than the text's byte length, so a 10-byte
     * text counts as 14.
     */
    protected final int textSize() {
        return 1 != this.hasText ? 0 : 4 + Contact.gbkLength(this.text);
    }

    public int getCommand() {
        return this.code;
    }

    public final void setMode(byte value) {
        this.mode = value;
    }

    public final void setHasText(short value) {
        // Once hasText is 1, writeFields appends the text and textSize counts it.
        this.hasText = 1;
    }

    public final void setText(String value) {
        this.text = value;
    }

    /** Header, text and the padded body, enciphered when a key is set. */
    public final byte[] toBytes() {
        if (key == null) {
            mode = 0;
        }
        int size = bodySize();
        int padded = Contact.paddedSize(size);
        int start = 24 + textSize();
        stream = PacketBuffer.allocate(start + padded);
        writeFields();
        if (size > 0) {
            stream.putByte((byte) typeId());
            writeBody();
        }
        for (int i = start + size; i < start + padded; i++) {
            stream.putByteAt(i, (byte) (padded - size));
        }
        if (mode == 1) {
            HexCodec.encrypt(key, stream.getArray(), start);
        }
        return stream.getArray();
    }

    /** Reads the header, deciphers the body when mode is 1 and a key is set, then readBody. */
    public final void unpack() throws PacketException {
        try {
            readFields();
            if (mode == 1 && key != null) {
                HexCodec.decrypt(key, stream.getArray(), 24 + textSize());
            }
            if (contentSize > textSize()) {
                if (stream.getByte() != typeId()) {
                    valid = false;
                }
                readBody();
            }
        } catch (Throwable e) {
            throw new PacketException("cmd " + Integer.toHexString(code) + ": " + e);
        }
    }

    public final boolean isValid() {
        return valid && isReady();
    }

    public final void setEncryptKey(String key) {
        this.key = key;
    }

    private void expect(byte tag) {
        if (stream.getByte() != tag) {
            valid = false;
        }
    }

    public final void writeRawByte(byte b) {
        stream.putByte(b);
    }

    public final void writeByte(byte b) {
        stream.putByte(BYTE).putByte(b);
    }

    public final void writeShort(short s) {
        stream.putByte(SHORT).putShort(s);
    }

    public final void writeInt(int i) {
        stream.putByte(INT).putInt(i);
    }

    public final void writeLong(long l) {
        stream.putByte(LONG).putLong(l);
    }

    public final void writeString(String s) {
        stream.putByte(STRING);
        if (s == null) {
            stream.putInt(0);
        } else {
            stream.putString(s);
        }
    }

    public final void writeFixedString(String s, int width) {
        stream.putByte(FIXED).putStringPadded(s == null ? "" : s, width);
    }

    public final void writeBytes(byte[] b) {
        stream.putByte(BYTES).putInt(b.length).putBytes(b);
    }

    public final void writeInts(int[] a) {
        stream.putByte(ARRAY).putByte(INT).putInt(a.length);
        for (int i = 0; i < a.length; i++) {
            stream.putInt(a[i]);
        }
    }

    public final void writeStrings(String[] a) {
        stream.putByte(ARRAY).putByte(STRING).putInt(a.length);
        for (int i = 0; i < a.length; i++) {
            stream.putString(a[i]);
        }
    }

    /** Starts a list of count structs; each element then writes its field count and fields. */
    public final void writeListSize(int count) {
        stream.putByte(ARRAY).putByte(STRUCT).putInt(count);
    }

    public final byte readRawByte() {
        return stream.getByte();
    }

    public final byte readByte() {
        expect(BYTE);
        return stream.getByte();
    }

    public final short readShort() {
        expect(SHORT);
        return stream.getShort();
    }

    public final int readInt() {
        expect(INT);
        return stream.getInt();
    }

    public final long readLong() {
        expect(LONG);
        return stream.getLong();
    }

    public final String readString() {
        expect(STRING);
        return stream.getString();
    }

    public final String readFixedString(int width) {
        expect(FIXED);
        String s = stream.getString(width);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    public final byte[] readBytes() {
        expect(BYTES);
        return stream.getBytes(stream.getInt());
    }

    public final int[] readInts() {
        expect(ARRAY);
        expect(INT);
        int[] a = new int[stream.getInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = stream.getInt();
        }
        return a;
    }

    public final String[] readStrings() {
        expect(ARRAY);
        expect(STRING);
        String[] a = new String[stream.getInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = stream.getString();
        }
        return a;
    }

    /** Reads the head of a struct list and returns its element count. */
    public final int readListSize() {
        expect(ARRAY);
        expect(STRUCT);
        return stream.getInt();
    }
}
