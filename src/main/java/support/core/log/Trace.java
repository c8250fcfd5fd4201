package support.core.log;

import java.util.Vector;

/**
 * Level logger of the reader: log keeps the last lines of level 3 and above, dump prints and
 * forgets them (the reader calls it when a packet fails).
 */
public final class Trace {
	private static Vector lines = new Vector();

	public static synchronized void log(String message, int level) {
		if (level < 3) {
			return;
		}
		if (lines.size() == 20) {
			lines.removeElementAt(0);
		}
		lines.addElement(message);
	}

	public static synchronized void dump() {
		for (int i = 0; i < lines.size(); i++) {
			System.out.println("trace: " + lines.elementAt(i));
		}
		lines.removeAllElements();
	}
}
