/*
 * Keeps a four-word chaining state in h and buffers input in block, running transform each time 64
 * bytes collect, so used stays below 64 between calls. doFinal feeds its padding through update,
 * so the last blocks take the same path, then writes h out and resets.
 */
package app.url;

/**
 * MD5 (RFC 1321), written out because CLDC has no java.security: feed bytes with update, then
 * doFinal writes the 16-byte digest and starts over.
 */
public final class Md5Digest {
    private static final int[] S = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
    private static final int[] K = new int[64];

    static {
        // K[i] = floor(|sin(i + 1)| * 2^32)
        for (int i = 0; i < 64; i++) {
            // Going through long keeps the low 32 bits; a direct double-to-int cast would clamp
            // values at or above 2^31.
            K[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final int[] h = new int[4];
    private final byte[] block = new byte[64];
    private int used;
    private long length;

    public Md5Digest() {
        reset();
    }

    public final void reset() {
        h[0] = 0x67452301;
        h[1] = 0xefcdab89;
        h[2] = 0x98badcfe;
        h[3] = 0x10325476;
        used = 0;
        length = 0;
    }

    public final void update(byte[] in, int off, int len) {
        for (int i = 0; i < len; i++) {
            block[used++] = in[off + i];
            if (used == 64) {
                transform();
                used = 0;
            }
        }
        length += len;
    }

    /** Writes the digest to out[off..off+15], little-endian words, and resets. Returns 16. */
    public final int doFinal(byte[] out, int off) {
        // Taken before the padding goes through update, which adds to length again.
        long bits = length << 3;
        // Sized so the data plus padding ends on a block boundary with 8 bytes left for the
        // length; with used = 60 the pad is 68 bytes, and 60 + 68 = 128.
        byte[] pad = new byte[used < 56 ? 64 - used : 128 - used];
        pad[0] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            pad[pad.length - 8 + i] = (byte) (bits >>> (8 * i));
        }
        update(pad, 0, pad.length);
        for (int i = 0; i < 16; i++) {
            // Byte i comes from word i >> 2, low byte first: i = 5 is bits 8 to 15 of h[1].
            out[off + i] = (byte) (h[i >> 2] >>> (8 * (i & 3)));
        }
        reset();
        return 16;
    }

    private void transform() {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = (block[4 * i] & 0xff) | (block[4 * i + 1] & 0xff) << 8
                    | (block[4 * i + 2] & 0xff) << 16 | (block[4 * i + 3] & 0xff) << 24;
        }
        int a = h[0], b = h[1], c = h[2], d = h[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int t = d;
            d = c;
            c = b;
            int r = a + f + K[i] + x[g];
            // The round i >> 4 picks a row of four shifts and i & 3 cycles through it; i = 21
            // gives S[5].
            int s = S[(i >> 4) * 4 + (i & 3)];
            b = b + (r << s | r >>> (32 - s));
            a = t;
        }
        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
    }
}
