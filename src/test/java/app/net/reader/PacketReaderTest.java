package app.net.reader;

import static org.junit.Assert.*;

import app.client.ParamMap;
import app.im.client.packet.BuddyInfo;
import app.im.client.packet.ContactPacket;
import app.net.protocol.NamedSize;
import app.net.protocol.StatusCode;
import app.protocol.ProtocolMessage;
import app.protocol.message.BaseRequest;
import app.protocol.message.Fields;
import app.protocol.message.PacketFactory;
import app.protocol.message.StringPacket;
import app.storage.SyncQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class PacketReaderTest {
    private static final String KEY = "sessionkey";
    private final SyncQueue out = new SyncQueue();
    private final SyncQueue events = new SyncQueue();

    @BeforeClass
    public static void device() throws Exception {
        app.HeadlessDevice.init();  // the reader reaches AppMain, whose static set-up needs MIDP
    }

    /** Runs a reader over the given packets and returns the first event it posts. */
    private ProtocolMessage read(byte[] packets) throws Exception {
        ParamMap params = new ParamMap();
        params.put("encryptKey", KEY);
        PacketReader reader = new PacketReader(new ByteArrayInputStream(packets), out, events, params);
        reader.start();
        Object first = null;
        for (int i = 0; i < 200 && first == null; i++) {
            Thread.sleep(10);
            first = events.dequeue();
        }
        reader.join(2000);
        return (ProtocolMessage) first;
    }

    @Test
    public void malformedBodyPostsEvent200() throws Exception {
        // A blacklist reply whose last field is a String where the reader wants an int.
        Fields bad = new Fields(0x01010016, new Object[] {0, new String[] {"a"}, "x"});
        bad.setEncryptKey(KEY);
        ProtocolMessage event = read(bad.toBytes());
        assertEquals(200, event.getCode());
        assertEquals(-2, ((StatusCode) event.getPayload()).getCode());
    }

    @Test
    public void chatNoticeBecomesEvent13AndIsAcknowledged() throws Exception {
        StringPacket text = new StringPacket("你好");
        text.setStatus((short) 0);
        text.setSeq(5);
        Fields notice = new Fields(0x01020010, new Object[] {"cntaobaopeer", 0, text.toBytes()});
        notice.setEncryptKey(KEY);
        ProtocolMessage event = read(notice.toBytes());
        assertEquals(13, event.getCode());
        BuddyInfo chat = (BuddyInfo) event.getPayload();
        assertEquals("cntaobaopeer", chat.getUsername());
        assertEquals("你好", chat.getNickname());

        // The read receipt goes back to the sender: IM packet, status 4, the same sequence.
        BaseRequest ack = (BaseRequest) out.dequeue();
        Fields sent = new Fields(ack.toBytes(), 3);
        sent.setEncryptKey(KEY);
        sent.unpack();
        assertEquals(0x01000021, sent.getCommand());
        assertEquals("cntaobaopeer", sent.readString());
        assertEquals(0, sent.readByte());
        StringPacket receipt = new StringPacket(sent.readBytes());
        receipt.fromBytes();
        assertEquals(4, receipt.getStatus());
        assertEquals(5, receipt.getSeq());
    }

    @Test
    public void relayedCntOpBecomesTheEventOfItsResult() throws Exception {
        // A 786 notice as buildChat sends it (the result argument is what goes out), relayed by
        // the server to the peer; readFlag 1, so no receipt is sent.
        BaseRequest sent = new PacketFactory().buildChat("cntaobaoa", "cntaobaob", 42L, "hi", "A", 786);
        Fields im = new Fields(sent.toBytes(), 3);
        im.unpack();
        assertEquals("cntaobaob", im.readString());
        im.readByte();
        Fields notice = new Fields(0x01020010, new Object[] {"cntaobaoa", 1, im.readBytes()});
        ProtocolMessage event = read(notice.toBytes());
        assertEquals(31, event.getCode());
        assertEquals("cntaobaoa", ((NamedSize) event.getPayload()).getName());
        assertEquals(42L, ((NamedSize) event.getPayload()).getSize());
        assertNull(out.dequeue());
    }

    @Test
    public void friendRequestKeepsTagTextOfItsMessage() throws Exception {
        // A 784 request whose message mentions a tag: the event carries the whole message.
        Fields im = new Fields(new PacketFactory().buildChat("cntaobaoa", "cntaobaob", 1L, "hi</Msg>a & b", "A", 784).toBytes(), 3);
        im.unpack();
        im.readString();
        im.readByte();
        ProtocolMessage event = read(new Fields(0x01020010, new Object[] {"cntaobaoa", 1, im.readBytes()}).toBytes());
        assertEquals(30, event.getCode());
        assertEquals("hi</Msg>a & b", ((ContactPacket) event.getPayload()).getMessage());
    }

    @Test
    public void addedYouNoticeNamesTheSender() throws Exception {
        // 769 "added you": the event carries the sender's id, not the whole XML.
        Fields im = new Fields(new PacketFactory().buildChat("cntaobaoa", "cntaobaob", 42L, "hi", "A", 769).toBytes(), 3);
        im.unpack();
        im.readString();
        im.readByte();
        ProtocolMessage event = read(new Fields(0x01020010, new Object[] {"cntaobaoa", 1, im.readBytes()}).toBytes());
        assertEquals(33, event.getCode());
        assertEquals("cntaobaoa", ((app.im.client.packet.ErrorPacket) event.getPayload()).getMessage());
    }

    /** Starts the thread while the queue is held and stops it before the thread takes the queue. */
    private static void shutDownBeforeTheWait(Thread t, SyncQueue queue) throws Exception {
        t.setDaemon(true);
        synchronized (queue.items) {
            t.start();
            for (int i = 0; i < 200 && t.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            if (t instanceof EventNotifier) {
                ((EventNotifier) t).shutdown();
            } else {
                ((SenderThread) t).shutdown();
            }
        }
        t.join(2000);
        assertFalse(t.isAlive());
    }

    @Test
    public void aShutdownBetweenTheRunningCheckAndTheWaitEndsTheEventAndSenderThreads() throws Exception {
        shutDownBeforeTheWait(new EventNotifier(events, null), events);
        shutDownBeforeTheWait(new SenderThread(new ByteArrayOutputStream(), out, events), out);
    }
}
