package app.net.codec;

/**
 * Hex text and the packet cipher: XTEA (32 rounds) on 8-byte blocks, big-endian, each block on
 * its own (ECB). The key string's chars are folded into 16 key bytes, so any string is a key.
 */
public final class HexCodec {
	private static final String DIGITS = "0123456789abcdef";

	public static String toHex(byte[] data) {
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append(DIGITS.charAt((data[i] >> 4) & 15)).append(DIGITS.charAt(data[i] & 15));
		}
		return sb.toString();
	}

	public static byte[] fromHex(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	/** Enciphers data in place from off, whole blocks only; returns data. */
	public static byte[] encrypt(String key, byte[] data, int off) {
		return run(key, data, off, true);
	}

	/** Deciphers data in place from off, whole blocks only; returns data. */
	public static byte[] decrypt(String key, byte[] data, int off) {
		return run(key, data, off, false);
	}

	private static byte[] run(String key, byte[] data, int off, boolean encrypt) {
		int[] k = new int[4];
		for (int i = 0; i < key.length(); i++) {
			k[(i & 15) >> 2] ^= (key.charAt(i) & 0xff) << (24 - 8 * (i & 3));
		}
		for (int p = off; p + 8 <= data.length; p += 8) {
			int v0 = readInt(data, p), v1 = readInt(data, p + 4);
			int sum = encrypt ? 0 : 0x9E3779B9 * 32;
			for (int r = 0; r < 32; r++) {
				if (encrypt) {
					v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
					sum += 0x9E3779B9;
					v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
				} else {
					v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
					sum -= 0x9E3779B9;
					v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
				}
			}
			writeInt(data, p, v0);
			writeInt(data, p + 4, v1);
		}
		return data;
	}

	private static int readInt(byte[] b, int p) {
		return (b[p] << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
	}

	private static void writeInt(byte[] b, int p, int v) {
		b[p] = (byte) (v >>> 24);
		b[p + 1] = (byte) (v >>> 16);
		b[p + 2] = (byte) (v >>> 8);
		b[p + 3] = (byte) v;
	}
}
