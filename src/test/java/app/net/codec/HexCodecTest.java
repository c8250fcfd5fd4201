package app.net.codec;

import static org.junit.Assert.*;

import app.net.packet.PacketKeys;
import org.junit.Test;

public class HexCodecTest {
    @Test
    public void xteaBlockAndSessionKeyFlow() {
        // XTEA reference vector: key 00 01 .. 0f, plain "ABCDEFGH".
        String key = "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17";
        byte[] block = "ABCDEFGH".getBytes();
        assertEquals("497df3d072612cb5", HexCodec.toHex(HexCodec.encrypt(key, block, 0)));

        // The server hides 16 key bytes in the session id; the client recovers them.
        byte[] k = HexCodec.fromHex("00112233445566778899aabbccddeeff");
        String sessionId = HexCodec.toHex(HexCodec.encrypt(PacketKeys.SESSION_KEY, k.clone(), 0));
        assertFalse(sessionId.equals(HexCodec.toHex(k)));
        assertEquals("00112233445566778899aabbccddeeff",
            HexCodec.toHex(HexCodec.decrypt(PacketKeys.SESSION_KEY, HexCodec.fromHex(sessionId), 0)));
    }
}
