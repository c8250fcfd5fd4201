/*
 * Exercises the packet root from both ends: the Fields helper writes bodies that real reply
 * classes unpack, and real requests are unpacked by Fields to check field order and values. The
 * cases cover plain and enciphered packets, arrays, structs and lists of structs, a field of the
 * wrong type, and the two byte buffers beneath the packets.
 */
package app.protocol.message;

import static org.junit.Assert.*;

import app.im.client.packet.MessageRecord;
import app.net.packet.LoginResponse;
import app.net.packet.PacketException;
import app.net.protocol.TitledRecord;
import app.storage.GrowableBuffer;
import app.storage.PacketBuffer;
import java.util.Vector;
import net.ixvevel.LoginPacket;
import net.ixvevel.ItemListPacket;
import net.ixvevel.SessionOpenReply;
import net.ixvevel.StringArrayReplyPacket;
import org.junit.Test;

public class BaseRequestTest {
    private static final String KEY = "0123456789abcdef0123456789abcdef";

    @Test
    public void stringsPlainAndEnciphered() throws Exception {
        // 0x01010002 is always plain: the reader unpacks it without a key.
        byte[] bytes = new Fields(0x01010002, new Object[] {1, "a1b2", 7, "中文"}).toBytes();
        // Header byte 4 marks the cipher: 0 for this plain packet, 1 for the enciphered reply
        // below.
        assertEquals(0, bytes[4]);
        SessionOpenReply hello = new SessionOpenReply(bytes);
        hello.unpack();
        assertEquals(0x01010002, hello.getCommand());
        assertEquals(1, hello.getStatus());
        assertEquals("a1b2", hello.getSessionId());
        assertEquals(7, hello.getConnectNo());
        assertEquals("中文", hello.getTitle());

        // A reply enciphered with the session key; a wrong key leaves it invalid or unreadable.
        Object[] login = {0, "next", "cntaobaouser", "昵称", 1000, "tok", 1, new int[] {1, 2, 3, 4},
            new String[] {"127.0.0.1:8600"}, "mul=1", "6.6", 3, "<p>ok</p>"};
        Fields reply = new Fields(0x01010003, login);
        reply.setEncryptKey(KEY);
        bytes = reply.toBytes();
        assertEquals(1, bytes[4]);
        // After the first 24 bytes the enciphered packet holds whole 8-byte blocks; for example,
        // 24 + 96 bytes passes and 24 + 97 would not.
        assertEquals(0, (bytes.length - 24) % 8);
        LoginResponse rsp = new LoginResponse(bytes);
        rsp.setEncryptKey(KEY);
        rsp.unpack();
        assertTrue(rsp.isValid());
        // getEncryptKey gives the key field carried inside the reply ("next"), not the key set for
        // deciphering.
        assertEquals("next", rsp.getEncryptKey());
        assertEquals("昵称", rsp.getNickname());
        assertEquals(4, rsp.getLoginStamp()[3]);
        assertEquals("127.0.0.1:8600", rsp.getServerList()[0]);
        assertEquals(3, rsp.getFlags());
        assertEquals("<p>ok</p>", rsp.getMessage());
        LoginResponse wrong = new LoginResponse(bytes);
        wrong.setEncryptKey("other");
        try {
            wrong.unpack();
            assertFalse(wrong.isValid());
        } catch (PacketException expected) {
        }
    }

    @Test
    public void arraysInTheLoginRequestAndAReply() throws Exception {
        LoginPacket login = new LoginPacket((byte) 1, 9, "pw", "", 0, 0, new int[] {5, 6, 7, 8},
            new String[0], "", "magic");
        login.setEncryptKey(KEY);
        login.setHasText((short) 1);
        login.setText("用户");
        // Built from bytes, Fields expects ten body fields, since its typeId falls back to the
        // count when it has no values.
        Fields in = new Fields(login.toBytes(), 10);
        in.setEncryptKey(KEY);
        in.unpack();
        assertEquals(0x01000003, in.getCommand());
        assertEquals(1, in.readByte());
        assertEquals(9, in.readInt());
        assertEquals("pw", in.readString());
        // The "用户" given to setText is not among the ten body fields read here.
        assertEquals("", in.readString());
        // Both of these ints were passed to the constructor as 0, yet the packet carries 2052 and
        // 15, so LoginPacket fills them in itself.
        assertEquals(2052, in.readInt());
        assertEquals(15, in.readInt());
        assertArrayEquals(new int[] {5, 6, 7, 8}, in.readInts());
        assertEquals(0, in.readStrings().length);
        assertEquals("", in.readString());
        assertEquals("magic", in.readString());
        assertTrue(in.isValid());

        // An int, a String[] and an int count, the last being what getCount returns.
        Fields list = new Fields(0x01010016, new Object[] {0, new String[] {"甲", "b"}, 2});
        list.setEncryptKey(KEY);
        StringArrayReplyPacket black = new StringArrayReplyPacket(list.toBytes());
        black.setEncryptKey(KEY);
        black.unpack();
        assertTrue(black.isValid());
        assertArrayEquals(new String[] {"甲", "b"}, black.getValues());
        assertEquals(2, black.getCount());
    }

    @Test
    public void structListAndStruct() throws Exception {
        // Each inner array is one record; Fields writes the list size, then for each record its
        // field count and its fields.
        Object[][] contacts = {{"cntaobaoa", "A", "", 5L}, {"cntaobaob", "B", "x", 6L}};
        Fields reply = new Fields(0x0101000D, new Object[] {0, contacts, 9});
        reply.setEncryptKey(KEY);
        ItemListPacket items = new ItemListPacket(reply.toBytes());
        items.setEncryptKey(KEY);
        items.unpack();
        assertTrue(items.isValid());
        Vector v = items.getItems();
        assertEquals(2, v.size());
        TitledRecord second = (TitledRecord) v.elementAt(1);
        assertEquals("cntaobaob", second.getName());
        assertEquals(6L, second.getTimestamp());
        assertEquals(9, items.getCount());

        // The add-contact request writes its record as a struct and reads it back.
        ContactRequest add = new ContactRequest(new MessageRecord("cntaobaoc", "", "", 3L), (byte) 1, "hi");
        add.setEncryptKey(KEY);
        // Three top-level fields: the struct, the byte and the message.
        Fields in = new Fields(add.toBytes(), 3);
        in.setEncryptKey(KEY);
        in.unpack();
        // The record goes out as a struct: the STRUCT tag, then its field count of 4, before the
        // four fields themselves.
        assertEquals(BaseRequest.STRUCT, in.readRawByte());
        assertEquals(4, in.readRawByte());
        assertEquals("cntaobaoc", in.readString());
        in.readString();
        in.readString();
        assertEquals(3L, in.readLong());
        assertEquals(1, in.readByte());
        assertEquals("hi", in.readString());
        assertTrue(in.isValid());
    }

    @Test
    public void fieldOfAnotherTypeMakesThePacketInvalid() throws Exception {
        // A String where the reader expects the int count of a blacklist reply.
        byte[] bytes = new Fields(0x01010016, new Object[] {0, new String[0], "x"}).toBytes();
        StringArrayReplyPacket black = new StringArrayReplyPacket(bytes);
        black.unpack();
        // A type mismatch does not make unpack throw; it leaves isValid false.
        assertFalse(black.isValid());
    }

    @Test
    public void requestsSendTheValuesTheyAreGiven() throws Exception {
        // The name travels in a fixed 64-byte field, so it is read back with readFixedString(64).
        Fields online = new Fields(new OnlineListRequest("cntaobaoa", (byte) 1).toBytes(), 2);
        online.unpack();
        assertEquals("cntaobaoa", online.readFixedString(64));
        assertEquals(1, online.readByte());

        // The values go out in constructor order: int, string, int.
        Fields remove = new Fields(new RemoveContactRequest(5, "cntaobaob", 7).toBytes(), 3);
        remove.unpack();
        assertEquals(5, remove.readInt());
        assertEquals("cntaobaob", remove.readString());
        assertEquals(7, remove.readInt());
    }

    @Test
    public void buffersCopyAtTheGivenOffsetsAndWorkAfterReset() {
        PacketBuffer buf = PacketBuffer.wrap(new byte[] {1, 2, 3, 4});
        byte[] dest = new byte[4];
        // copyTo(srcOffset, dest, destOffset, length): buffer bytes 1 and 2 (values 2, 3) land at
        // dest[2] and dest[3].
        buf.copyTo(1, dest, 2, 2);
        assertArrayEquals(new byte[] {0, 0, 2, 3}, dest);
        // copyFrom(destOffset, src, srcOffset, length): src bytes 8 and 7 overwrite buffer
        // positions 0 and 1.
        buf.copyFrom(0, new byte[] {9, 8, 7}, 1, 2);
        assertArrayEquals(new byte[] {8, 7, 3, 4}, buf.getArray());

        GrowableBuffer grow = new GrowableBuffer(4);
        grow.write(new byte[] {1, 2, 3}, 0, 3);
        // After reset the size is 0 and the next write starts at the front, so only 5 and 6 come
        // back.
        grow.reset();
        assertEquals(0, grow.size());
        grow.write(new byte[] {5, 6}, 0, 2);
        assertArrayEquals(new byte[] {5, 6}, grow.toByteArray());
    }
}
