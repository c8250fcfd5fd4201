/*
 * Keeps string pairs as "key|value" records in a named MIDP record store, opening the store at the
 * start of each call and closing it at the end. store always appends, so a repeated key leaves
 * several records and fetch returns whichever match its enumeration meets first.
 */
package app.storage;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
	private String name = "defaultName";
	private boolean opened = false;
	private RecordStore recordStore = null;

	public RecordStorage(String name) {
		this.name = name;
	}

	private void open() throws RecordStoreException {
		if (opened)
			return;
		recordStore = RecordStore.openRecordStore(name, true);
		opened = true;
	}

	public final void store(String key, String value) throws RecordStoreException {
		open();

		String record = new StringBuffer().append(key).append('|').append(value).toString();
		byte[] recordBytes = record.getBytes();
		recordStore.addRecord(recordBytes, 0, recordBytes.length);
		close();
	}

	public final String fetch(String key) throws RecordStoreException {
		open();
		RecordEnumeration e = null;
		byte[] recBytes = null;
		String rec = null;
		try {
			// Null filter and comparator visit every record, in no fixed order.
			e = recordStore.enumerateRecords(null, null, false);
			while (e.hasNextElement()) {
				recBytes = e.nextRecord();
				rec = new String(recBytes);
				final int pos;
				if ((pos = findSeparator(rec)) != -1
						&& rec.substring(0, pos).equals(key)) {
					return rec.substring(pos + 1);
				}
			}
		} finally {
			// Runs on every exit, including the early return of a match.
			if (e != null)
				e.destroy();
			close();
		}
		return null;
	}

	private final static int findSeparator(String word) {
		if (word == null)
			return -1;
		int wordLength = word.length();

		for (int i = 0; i < wordLength; i++) {
			// A leading '|' gives an empty key; a '|' after '/' is skipped, so "a/|b|c" splits at
			// index 4 into key "a/|b" and value "c".
			if (i == 0 && word.charAt(i) == '|')
				return 0;
			if (word.charAt(i) == '|' && word.charAt(i - 1) != '/')
				return i;
		}

		return -1;
	}

	private void close() throws RecordStoreException {
		if (!opened || recordStore == null)
			return;
		recordStore.closeRecordStore();
		opened = false;
	}
}
