package app.protocol.message;

import app.data.GbkCodec;

/**
 * Test helper playing the other end of the wire: writes the given values as a body in order
 * (Byte, Integer, Long, String, byte[], int[], String[], Object[] = struct, Object[][] = list of
 * structs), or, built from bytes, leaves the fields for the public read helpers after unpack.
 */
public class Fields extends BaseRequest {
    private Object[] values;
    private int count;

    public Fields(int command, Object[] values) {
        this.code = command;
        this.values = values;
    }

    /** A received packet whose body should hold count fields. */
    public Fields(byte[] packet, int count) {
        super(packet);
        this.count = count;
    }

    protected int bodySize() {
        return 1 + size(values);
    }

    private static int size(Object[] fields) {
        int n = 0;
        for (int i = 0; i < fields.length; i++) {
            Object v = fields[i];
            if (v instanceof Byte) n += 2;
            else if (v instanceof Integer) n += 5;
            else if (v instanceof Long) n += 9;
            else if (v instanceof String) n += 5 + len((String) v);
            else if (v instanceof byte[]) n += 5 + ((byte[]) v).length;
            else if (v instanceof int[]) n += 6 + 4 * ((int[]) v).length;
            else if (v instanceof String[]) {
                n += 6;
                for (String s : (String[]) v) n += 4 + len(s);
            } else if (v instanceof Object[][]) {
                n += 6;
                for (Object[] e : (Object[][]) v) n += 1 + size(e);
            } else n += 2 + size((Object[]) v);
        }
        return n;
    }

    private static int len(String s) {
        return GbkCodec.encodedLength(s.toCharArray(), 0);
    }

    protected void writeBody() {
        write(values);
    }

    private void write(Object[] fields) {
        for (Object v : fields) {
            if (v instanceof Byte) writeByte((Byte) v);
            else if (v instanceof Integer) writeInt((Integer) v);
            else if (v instanceof Long) writeLong((Long) v);
            else if (v instanceof String) writeString((String) v);
            else if (v instanceof byte[]) writeBytes((byte[]) v);
            else if (v instanceof int[]) writeInts((int[]) v);
            else if (v instanceof String[]) writeStrings((String[]) v);
            else if (v instanceof Object[][]) {
                writeListSize(((Object[][]) v).length);
                for (Object[] e : (Object[][]) v) {
                    writeRawByte((byte) e.length);
                    write(e);
                }
            } else {
                writeRawByte(STRUCT);
                writeRawByte((byte) ((Object[]) v).length);
                write((Object[]) v);
            }
        }
    }

    protected void readBody() {
    }

    protected int typeId() {
        return values == null ? count : values.length;
    }

    public boolean isReady() {
        return valid;
    }
}
