/*
 * Server stand-in (stubs/server): a packet of any command through the project's own packet root
 * (BaseRequest: header, tagged fields, padding, cipher). Sent packets carry a list of values,
 * each written by its Java type; received ones are read by a schema, one letter per field:
 * b byte, h short, i int, l long, s string, y bytes, I int[], S string[], f 64-byte fixed string,
 * {..} a struct of the fields inside.
 */
package stubs.server;

import app.chat.store.Contact;
import app.net.codec.HexCodec;
import app.net.packet.PacketKeys;
import app.protocol.message.BaseRequest;
import app.storage.PacketBuffer;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

final class Frame extends BaseRequest {
    static final int LOGOUT = 0x01000007;
    static final int RAW = 0x01000044;

    /** A string sent in a fixed 64-byte field. */
    static final class Fixed {
        final String text;

        Fixed(String text) {
            this.text = text;
        }
    }

    private final Object[] values;
    private final String schema;
    private Object[] read;

    private Frame(int command, Object[] values) {
        this.code = command;
        this.values = values;
        this.schema = null;
    }

    private Frame(byte[] whole, String schema) {
        super(whole);
        this.values = null;
        this.schema = schema;
    }

    /** The whole packet: plain without a key, else enciphered with it. */
    static byte[] encode(int command, String key, Object... values) {
        Frame f = new Frame(command, values);
        f.setEncryptKey(key);
        return f.toBytes();
    }

    /** The fields of a received packet (header and body) read by the schema. */
    static Object[] decode(byte[] whole, String key, String schema) throws IOException {
        Frame f = new Frame(whole, schema);
        f.setEncryptKey(key);
        try {
            f.unpack();
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
        if (!f.isValid()) {
            throw new IOException("body of 0x" + Integer.toHexString(f.getCommand()) + " is not " + schema);
        }
        return f.read;
    }

    /** The text after the header (the user name of a login packet), or null. */
    static String headerText(byte[] whole) {
        if (whole[23] != 1) {
            return null;
        }
        PacketBuffer b = PacketBuffer.wrap(whole);
        b.seekHeader(24);
        return b.getString();
    }

    /** A session id for the hello and the login key the client derives from it. */
    static String[] sessionKey(byte[] random16) {
        String key = HexCodec.toHex(random16);
        return new String[] {HexCodec.toHex(HexCodec.encrypt(PacketKeys.SESSION_KEY, random16, 0)), key};
    }

    static String md5Hex(String s) {
        try {
            return HexCodec.toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("GBK")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The longest start of s that takes at most max GBK bytes. */
    static String cut(String s, int max) {
        while (Contact.gbkLength(s) > max) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    protected int typeId() {
        return values != null ? values.length : fields(schema).size();
    }

    public boolean isReady() {
        return true;
    }

    protected int bodySize() {
        int n = 1;
        for (Object v : values) {
            n += size(v);
        }
        return values.length == 0 ? 0 : n;
    }

    private static int size(Object v) {
        if (v instanceof Byte) return 2;
        if (v instanceof Short) return 3;
        if (v instanceof Integer) return 5;
        if (v instanceof Long) return 9;
        if (v instanceof String) return 5 + Contact.gbkLength((String) v);
        if (v instanceof Fixed) return 65;
        if (v instanceof byte[]) return 5 + ((byte[]) v).length;
        if (v instanceof int[]) return 6 + 4 * ((int[]) v).length;
        if (v instanceof String[]) {
            int n = 6;
            for (String s : (String[]) v) {
                n += 4 + Contact.gbkLength(s);
            }
            return n;
        }
        if (v instanceof Object[]) return 1 + fieldsSize((Object[]) v);
        int n = 6;
        for (Object e : (List<?>) v) {
            n += fieldsSize((Object[]) e);
        }
        return n;
    }

    private static int fieldsSize(Object[] fields) {
        int n = 1;
        for (Object f : fields) {
            n += size(f);
        }
        return n;
    }

    protected void writeBody() {
        for (Object v : values) {
            write(v);
        }
    }

    private void write(Object v) {
        if (v instanceof Byte) writeByte((Byte) v);
        else if (v instanceof Short) writeShort((Short) v);
        else if (v instanceof Integer) writeInt((Integer) v);
        else if (v instanceof Long) writeLong((Long) v);
        else if (v instanceof String) writeString((String) v);
        else if (v instanceof Fixed) writeFixedString(((Fixed) v).text, 64);
        else if (v instanceof byte[]) writeBytes((byte[]) v);
        else if (v instanceof int[]) writeInts((int[]) v);
        else if (v instanceof String[]) writeStrings((String[]) v);
        else if (v instanceof Object[]) {
            writeRawByte(STRUCT);
            writeFields((Object[]) v);
        } else {
            List<?> list = (List<?>) v;
            writeListSize(list.size());
            for (Object e : list) {
                writeFields((Object[]) e);
            }
        }
    }

    private void writeFields(Object[] fields) {
        writeRawByte((byte) fields.length);
        for (Object f : fields) {
            write(f);
        }
    }

    protected void readBody() {
        read = read(fields(schema));
    }

    private Object[] read(List<String> fields) {
        Object[] r = new Object[fields.size()];
        for (int i = 0; i < r.length; i++) {
            String f = fields.get(i);
            switch (f.charAt(0)) {
                case 'b': r[i] = readByte(); break;
                case 'h': r[i] = readShort(); break;
                case 'i': r[i] = readInt(); break;
                case 'l': r[i] = readLong(); break;
                case 's': r[i] = readString(); break;
                case 'y': r[i] = readBytes(); break;
                case 'I': r[i] = readInts(); break;
                case 'S': r[i] = readStrings(); break;
                case 'f': r[i] = readFixedString(64); break;
                default: // {..}: struct tag, field count, fields
                    readRawByte();
                    readRawByte();
                    r[i] = read(fields(f.substring(1, f.length() - 1)));
            }
        }
        return r;
    }

    /** The top-level fields of a schema: single letters and {..} groups. */
    private static List<String> fields(String schema) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < schema.length(); i++) {
            if (schema.charAt(i) == '{') {
                int end = schema.indexOf('}', i);
                l.add(schema.substring(i, end + 1));
                i = end;
            } else {
                l.add(schema.substring(i, i + 1));
            }
        }
        return l;
    }
}
