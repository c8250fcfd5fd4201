/*
 * Checks the GBK codec against the JDK's own GBK charset for mixed Chinese and ASCII text. It also
 * checks that a character missing from the table is written as its two UTF-16 code bytes, high
 * byte first, and that encodedLength agrees with the bytes produced.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GbkCodecTest {

    @Test
    public void chineseAndAsciiRoundTripAsGbk() throws Exception {
        String text = "Hi 你好，中文消息 123";
        char[] chars = text.toCharArray();
        byte[] bytes = GbkCodec.encode(chars, chars.length);
        assertArrayEquals(text.getBytes("GBK"), bytes);
        assertEquals(text, new String(GbkCodec.decode(bytes, bytes.length)));
    }

    @Test
    public void characterOutsideTableKeepsItsOwnCodeAsTwoBytes() throws Exception {
        // U+4E02 lies in GBK's extension, not in the GB2312 rows that /charset.dat holds.
        char[] chars = {'a', '\u4e02', '\u4e2d'};
        byte[] bytes = GbkCodec.encode(chars, chars.length);
        assertArrayEquals(new byte[] {'a', 0x4e, 0x02, (byte) 0xd6, (byte) 0xd0}, bytes);
        assertEquals(bytes.length, GbkCodec.encodedLength(chars, chars.length));
    }
}
