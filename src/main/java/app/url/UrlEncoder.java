package app.url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder { 
	private static boolean safeChars[] = new boolean[256];

	static {
		for (int i = 'a'; i <= 'z'; i++) {
			safeChars[i] = true;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			safeChars[i] = true;
		}
		for (int i = '0'; i <= '9'; i++) {
			safeChars[i] = true;
		}
		// Space is marked safe so that it can be turned into '+' rather than percent-escaped.
		safeChars[' '] = true; // space
		safeChars['-'] = true; // dash
		safeChars['_'] = true; // underscore
		safeChars['.'] = true; // period
		safeChars['*'] = true; // star
	}

	private static String defaultCharset = "";

	static {
		if (defaultCharset == null || defaultCharset.trim().length() == 0) {
			// The field starts out empty, so the default charset is always UTF-8.
			defaultCharset = "UTF-8";
		}
	}

	// can't instantiate
	private UrlEncoder() {
	}

	public static String encode(String sourceURL) {
		return encode(sourceURL, defaultCharset);
	}

	public static String encode(String sourceURL, String charset) {

		boolean changed = false;
		boolean unicodeOK = false;

		// Throws NullPointerException when sourceURL is null.
		StringBuffer buffer = new StringBuffer(sourceURL.length());

		ByteArrayOutputStream bOut = new ByteArrayOutputStream(10);

		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(bOut, charset);
		} catch (UnsupportedEncodingException e1) {
			try {
				// An unsupported charset falls back to the default charset, also for the
				// writers made later.
				charset = defaultCharset;
				writer = new OutputStreamWriter(bOut, charset);
			} catch (UnsupportedEncodingException ex) {
			}
		}
		for (int i = 0; i < sourceURL.length(); i++) {
			int c = sourceURL.charAt(i);
			if (c < 256 && safeChars[c]) {
				if (c == ' ') {
					c = '+';
					changed = true;
				}
				buffer.append((char) c);
				unicodeOK = true;
			} else {
				// convert to external encoding before hex conversion
				try {
					// The first unsafe character after a run of safe ones gets a new writer, so
					// encoder state does not carry across runs.
					if (unicodeOK) {
						writer = new OutputStreamWriter(bOut,
								charset);
						unicodeOK = false;
					}
					if (writer != null) {
						writer.write((char) c);
					}
					/*
					 * If this character represents the start of a Unicode
					 * surrogate pair, then pass in two characters. A lone
					 * surrogate is treated like any other character.
					 */
					if (c >= 0xD800 && c <= 0xDBFF) {
						if (i + 1 < sourceURL.length()) {
							int d = (int) sourceURL.charAt(i + 1);
							if (d >= 0xDC00 && d <= 0xDFFF) {
								writer.write((char) d);
								i++;
							}
						}
					}

					writer.flush();
				} catch (IOException e) {
					// On a write failure the partial bytes are discarded and the character is left
					// out of the result.
					bOut.reset();
					continue;
				}
				byte[] ba = bOut.toByteArray();
				for (int j = 0; j < ba.length; j++) {
					buffer.append('%');
					// Shifting and masking with 0xF keeps negative bytes in range: 0xC3 gives 'c',
					// then 'C'.
					char ch = toHexDigit((ba[j] >> 4) & 0xF, 16);
					// converting to use uppercase letter as part of
					// the hex value if ch is a letter.
					if (isAsciiLetter(ch)) {
						// caseDiff is 32, so 'c' becomes 'C'; UTF-8 "é" comes out as %C3%A9.
						ch -= caseDiff;
					}
					buffer.append(ch);
					ch = toHexDigit(ba[j] & 0xF, 16);
					if (isAsciiLetter(ch)) {
						ch -= caseDiff;
					}
					buffer.append(ch);
				}
				bOut.reset();
				changed = true;
			}
		}
		// If nothing needed escaping, the original string object is returned.
		return (changed ? buffer.toString() : sourceURL);
	}

	private static boolean isAsciiLetter(char c) {
		return ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'));
	}

	/**
	 * Converts a value in the range 0..15 to a lowercase hex digit.
	 *
	 * @param digit
	 *                     integer to be converted to hex.
	 * @param radix
	 *                     not used
	 * @return the hex digit, or '\0' if the value is out of range
	 */
	private static char toHexDigit(int digit, int radix) {
		if (digit >= 16 || digit < 0) {
			return '\0';
		}

		if (digit < 10) {
			return (char) (digit + '0');
		}
		return (char) ((digit - 10) + 'a');
	}
	static private final int caseDiff = ('a' - 'A');
}
