/*
 * Reads and writes numbers and encoded strings at a moving cursor over a fixed-size byte array,
 * plus a few absolute-offset accessors that leave the cursor alone. Each relative put or get
 * advances position by the bytes it handled. Nothing grows the array, so writing past capacity
 * throws an index exception. Strings go through GbkCodec, and the length-prefixed layout written
 * by putString is what getString() reads back.
 */
package app.storage;

import app.chat.store.Contact;
import app.data.GbkCodec;
import java.io.UnsupportedEncodingException;

public final class PacketBuffer {

	private byte[] data;
	private int position = 0;

	private PacketBuffer() {
	}

	/**
	 * Copies the caller's array, so later changes to it don't reach the buffer; the cursor starts
	 * at 0.
	 */
	public final static PacketBuffer wrap(byte[] buffer) {
		PacketBuffer pB = allocate(buffer.length);

		pB.position = 0;
		System.arraycopy(buffer, 0, pB.data, pB.position, buffer.length);
		return pB;
	}

	public final static PacketBuffer allocate(int capacity) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.data = new byte[capacity];
		return buffer;
	}

	public final int capacity() {
		return data.length;
	}

	// The header size argument is ignored; the header is always 24 bytes.
	public final void seekHeader(int headerSize) {
		// Position moves to 24 only when the array is longer than 24 bytes; otherwise it stays
		// where it was.
		if (24 < data.length) {

			position = 24;
		}
	}

	public final void skip(int n) {
		// A move that would reach or pass the end is dropped: with 10 bytes at position 5, skip(4)
		// goes to 9 but skip(5) leaves position at 5.
		if (position + n < data.length) {
		
			position += n;
		}
	}

	public final PacketBuffer putByte(byte b) {
		data[position] = b;
		position += 1;

		return this;
	}

	public final PacketBuffer putByteAt(int index, byte b) {
		data[index] = b;
		return this;
	}

	public final PacketBuffer putInt(int value) {
		for (int n = 0; n < 4; n++) {

			// Most significant byte first: n=0 shifts by 24, so 0x01020304 is stored as 01 02 03
			// 04.
			data[position + n] = (byte) (value >>> (24 - n * 8));
		}
		position += 4;
		return this;
	}

	public final PacketBuffer putLong(long value) {

		for (int n = 0; n < 8; n++) {

			// Same order for longs: byte n holds bits 63-8n down to 56-8n.
			data[position + n] = (byte) (value >>> (56 - n * 8));
		}
		position += 8;

		return this;
	}

	public final PacketBuffer putShort(short value) {
		Contact.writeShort(data, position, value);
		position += 2;
		return this;
	}

	// The index argument is ignored; the value always goes to offset 20.
	public final PacketBuffer putShortAt(int index, short value) {
		Contact.writeShort(data, 20, value);
		return this;
	}

	public final PacketBuffer putString(String s) {
		
		// Null writes nothing, not even a length.
		if (s == null)
			return this;
		try {

			char[] value = s.toCharArray();
			byte[] bytes = GbkCodec.encode(value, value.length);
			// Layout is a four-byte length followed by the encoded bytes; any encoding exception
			// is swallowed.
			putInt(bytes.length);
			System.arraycopy(bytes, 0, data, position, bytes.length);
			position += bytes.length;
		} catch (Exception e) {
		}
		return this;
	}

	public final PacketBuffer putStringPadded(String s, int i) {
		
		if (s == null)
			return this;
		try {
			char[] value = s.toCharArray();
			byte[] bytes = GbkCodec.encode(value, value.length);
			System.arraycopy(bytes, 0, data, position, bytes.length);

			// Advances by the fixed field width i rather than the encoded length, so a shorter
			// string leaves the rest of the field untouched.
			position += i;
		} catch (Exception e) {
		}
		return this;
	}

	public final PacketBuffer putRawString(String s) {
		if (s == null) return this;

		try {
			char[] value = s.toCharArray();
			byte[] bytes = GbkCodec.encode(value, value.length);
			// No length prefix, so the reader must already know the byte count.
			System.arraycopy(bytes, 0, data, position, bytes.length);

			position += bytes.length;
		} catch (Exception e) {
		}
		return this;
	}

	public final byte getByte() {

		byte result = data[position];
		position += 1;
		return result;
	}

	public final byte getByteAt(int index) {
		return data[index];
	}

	public final int getInt() {

		int readInt = Contact.readInt(data, position);
		position += 4;
		return readInt;
	}

	public final long getLong() {
		// The first byte is the most significant, mirroring putLong.
		long value = ((long) (data[position + 7] & 0xff)) + (((long) (data[position + 6] & 0xff)) << 8) + 
				(((long) (data[position + 5] & 0xff)) << 16) + (((long) (data[position + 4] & 0xff)) << 24)
				+ (((long) (data[position + 3] & 0xff)) << 32) + (((long) (data[position + 2] & 0xff)) << 40)
				+ (((long) (data[position + 1] & 0xff)) << 48)
				+ (((long) (data[position + 0] & 0xff)) << 56);
		position += 8;
		return value;
	}

	public final short getShort() {
		short i = Contact.readShort(data, position);
		position += 2;
		return i;
	}

	// The index argument is ignored; the value is always read from offset 20.
	public final short getShortAt(int index) {
		return Contact.readShort(data, 20);
	}

	public final String getString(int length) {
		
		// Zero length returns "" without moving position.
		if (length == 0)
			return "";
		try {
			byte[] bytes = new byte[length];
			System.arraycopy(data, position, bytes, 0, length);
			char[] value = GbkCodec.decode(bytes, bytes.length);
			return new String(value);
		} catch (UnsupportedEncodingException e) {
		} finally {
			// Position advances even when decoding fails and null is returned, so the next field
			// is still read from the right offset.
			position += length;
		}
		return null;
	}

	public final String getString() {
		return getString(getInt());
	}

	public final byte[] getArray() {
		// Returns the backing array itself, including bytes past position; writes to it change
		// this buffer.
		return data;
	}

	public final PacketBuffer copyTo(int sourcePos, byte[] dest, int destPos,
			int count) {
		// Absolute copies: neither copyTo nor copyFrom moves position.
		System.arraycopy(data, sourcePos, dest, destPos, count);
		return this;
	}

	public final PacketBuffer copyFrom(int sourcePos, byte[] dest, int destPos,
			int count) {
		// Copies count bytes from the given array at destPos into this buffer at sourcePos.
		System.arraycopy(dest, destPos, data, sourcePos, count);
		return this;
	}

	public final PacketBuffer putBytes(byte[] bytes) {
		System.arraycopy(bytes, 0, data, position, bytes.length);
		position += bytes.length;
		return this;
	}
	
	public final byte[] getBytes(int length) {
		byte[] bytes = new byte[length];
		System.arraycopy(data, position, bytes, 0, length);
		position += length;
		return bytes;
	}
	
	public final byte[] getRemainingBytes() {  
		
		// At the end of the array this yields an empty array.
		return getBytes(data.length-position);
	 
	}
}
