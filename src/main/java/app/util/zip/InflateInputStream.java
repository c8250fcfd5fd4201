/*
 * Works as a state machine: read loops until it has one byte, first draining a pending
 * back-reference copy, then a stored byte or a Huffman symbol, and otherwise parsing the next
 * block header. Every output byte passes through put into the 32 KiB window, so later copies can
 * read it. bits serves all input least significant bit first, and build turns code lengths into
 * the count and sym tables that decode walks.
 */
package app.util.zip;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zlib stream (2-byte header, deflate blocks: stored, fixed or dynamic Huffman) and
 * returns the inflated bytes one at a time; -1 after the last block. The checksum is not read.
 */
public final class InflateInputStream extends InputStream {
	private static final int[] LBASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
			35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
	private static final int[] LEXT = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3,
			3, 4, 4, 4, 4, 5, 5, 5, 5, 0 };
	private static final int[] DBASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129,
			193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
	private static final int[] ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2,
			14, 1, 15 };
	private InputStream in;
	private int bitBuf, bitCnt;
	private byte[] window = new byte[32768];
	private int wpos, copyLen, copyDist, stored;
	/** 0 block header, 1 stored bytes, 2 Huffman codes. */
	private int state;
	private boolean header, last;
	private short[] litCount = new short[16], litSym = new short[288];
	private short[] distCount = new short[16], distSym = new short[30];

	public InflateInputStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		if (!header) {
			in.read();
			in.read();
			header = true;
		}
		while (true) {
			if (copyLen > 0) {
				copyLen--;
				// The source may be a byte this same copy just wrote, so distance 1 with length 5
				// repeats one byte five times.
				return put(window[(wpos - copyDist) & 32767]);
			}
			if (state == 1) {
				if (stored-- > 0) {
					return put(bits(8));
				}
				state = 0;
			} else if (state == 2) {
				int sym = decode(litCount, litSym);
				if (sym < 256) {
					return put(sym);
				}
				if (sym == 256) {
					state = 0;
				} else {
					sym -= 257;
					// Symbol 265 is index 8: base 11 plus one extra bit gives 11 or 12.
					copyLen = LBASE[sym] + bits(LEXT[sym]);
					sym = decode(distCount, distSym);
					// Distance symbol 6 takes (6 >> 1) - 1 = 2 extra bits on base 9, giving 9 to
					// 12.
					copyDist = DBASE[sym] + bits(sym < 4 ? 0 : (sym >> 1) - 1);
				}
			} else {
				if (last) {
					return -1;
				}
				last = bits(1) == 1;
				int type = bits(2);
				if (type == 0) {
					// bits never leaves more than 7 bits buffered, so clearing drops only the rest
					// of the current byte and aligns on the stored length.
					bitBuf = bitCnt = 0;
					stored = bits(16);
					bits(16);
					state = 1;
				} else if (type == 1) {
					int[] len = new int[320];
					for (int i = 0; i < 288; i++) {
						len[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
					}
					// Distance lengths sit from index 288 on, so build reads both alphabets from
					// one array.
					for (int i = 288; i < 318; i++) {
						len[i] = 5;
					}
					build(litCount, litSym, len, 0, 288);
					build(distCount, distSym, len, 288, 30);
					state = 2;
				} else if (type == 2) {
					dynamic();
					state = 2;
				} else {
					throw new IOException("bad deflate block");
				}
			}
		}
	}

	private void dynamic() throws IOException {
		int nlen = bits(5) + 257, ndist = bits(5) + 1, ncode = bits(4) + 4;
		int[] len = new int[320];
		for (int i = 0; i < ncode; i++) {
			len[ORDER[i]] = bits(3);
		}
		short[] count = new short[16], sym = new short[19];
		build(count, sym, len, 0, 19);
		int[] lengths = new int[nlen + ndist];
		for (int i = 0; i < lengths.length;) {
			int s = decode(count, sym);
			if (s < 16) {
				lengths[i++] = s;
			} else {
				int prev = s == 16 ? lengths[i - 1] : 0;
				// 16 repeats the previous length 3 to 6 times, 17 writes 3 to 10 zeros and 18
				// writes 11 to 138 zeros.
				int n = s == 16 ? 3 + bits(2) : s == 17 ? 3 + bits(3) : 11 + bits(7);
				while (n-- > 0) {
					lengths[i++] = prev;
				}
			}
		}
		build(litCount, litSym, lengths, 0, nlen);
		build(distCount, distSym, lengths, nlen, ndist);
	}

	private int put(int b) {
		window[wpos++ & 32767] = (byte) b;
		return b & 0xff;
	}

	private int bits(int n) throws IOException {
		while (bitCnt < n) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			bitBuf |= b << bitCnt;
			bitCnt += 8;
		}
		int v = bitBuf & ((1 << n) - 1);
		bitBuf >>>= n;
		bitCnt -= n;
		return v;
	}

	/** Canonical Huffman: count[len] codes of each length, sym the symbols in code order. */
	private static void build(short[] count, short[] sym, int[] len, int off, int n) {
		short[] offs = new short[16];
		for (int i = 0; i < 16; i++) {
			count[i] = 0;
		}
		for (int s = 0; s < n; s++) {
			count[len[off + s]]++;
		}
		for (int i = 1; i < 15; i++) {
			// offs[len] is where the first symbol of that length goes; lengths {2,1,3,3} for
			// symbols 0 to 3 give sym = {1,0,2,3}.
			offs[i + 1] = (short) (offs[i] + count[i]);
		}
		for (int s = 0; s < n; s++) {
			if (len[off + s] != 0) {
				sym[offs[len[off + s]]++] = (short) s;
			}
		}
	}

	private int decode(short[] count, short[] sym) throws IOException {
		int code = 0, first = 0, index = 0;
		for (int len = 1; len < 16; len++) {
			code |= bits(1);
			int c = count[len];
			// Same as code - first < c: the code read so far is one of the c codes of this length.
			// With the example above, bits 1 then 0 reach length 2 with first = 2 and code = 2,
			// returning sym[1] = 0.
			if (code - c < first) {
				return sym[index + (code - first)];
			}
			index += c;
			first = (first + c) << 1;
			code <<= 1;
		}
		throw new IOException("bad deflate code");
	}
}
