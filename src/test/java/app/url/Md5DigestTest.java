/*
 * Checks the MD5 digest against known hashes of the empty string, "abc" and an 80-digit string.
 * One digest object is reused for all three, so doFinal must leave it ready for the next message
 * or the later hashes fail.
 */
package app.url;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5DigestTest {

    private static String md5(Md5Digest d, String s) throws Exception {
        byte[] in = s.getBytes("UTF-8");
        d.update(in, 0, in.length);
        byte[] out = new byte[16];
        assertEquals(16, d.doFinal(out, 0));
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            // Each byte becomes two lowercase hex digits, high nibble first; masking with 0xF
            // turns a negative byte such as -1 into "ff".
            hex.append(Integer.toHexString((out[i] >> 4) & 0xF)).append(Integer.toHexString(out[i] & 0xF));
        }
        return hex.toString();
    }

    @Test
    public void rfc1321Vectors() throws Exception {
        Md5Digest d = new Md5Digest();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(d, ""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5(d, "abc"));
        // 80 bytes: the padding spills into a second block
        assertEquals("57edf4a22be3c955ac49da2e2107b67a",
                md5(d, "12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }
}
