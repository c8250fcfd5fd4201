package app.storage;

/**
 * Byte buffer that doubles its capacity when it runs out of room.
 */
public final class GrowableBuffer {

	private byte[] mBuffer = null;
	private int mBufferLength = 0;
	private int mBufferSize = 0;

	public GrowableBuffer() {
		this(16);
	}

	public GrowableBuffer(int initialSize) {
		mBufferLength = 0;
		mBuffer = new byte[initialSize];
		mBufferSize = initialSize;
	}

	public synchronized int size() {
		return mBufferLength;
	}

	// The offset argument is ignored; bytes are always taken from the start of the array.
	public synchronized void write(byte[] buffer, int offset, int len) {
		// Doubles until the write fits. Writing 40 bytes into an empty 16-byte buffer grows it
		// twice, to 64.
		while (mBufferLength + len > mBufferSize) {
			grow();
		}

		for (int i = 0; i < len; i++) {
			mBuffer[mBufferLength++] = buffer[i];
		}
	}

	private synchronized void grow() {
		byte[] tempBuf = new byte[mBufferSize + mBufferSize];

		for (int i = 0; i < mBufferSize; i++) {
			tempBuf[i] = mBuffer[i];
		}

		mBuffer = tempBuf;
		mBufferSize = tempBuf.length;
	}

	public synchronized byte[] toByteArray() {
		// Returns a new array holding only the written bytes, not the spare capacity.
		return copyBytes(0, mBufferLength);
	}

	private synchronized byte[] copyBytes(int startIndex, int size) {
		byte[] array = new byte[size];

		for (int i = 0; i < size; i++) {
			array[i] = mBuffer[i];
		}

		return array;
	}

	public final synchronized void reset() {
		mBuffer = new byte[mBufferSize];
		mBufferLength = 0;
	}
}
