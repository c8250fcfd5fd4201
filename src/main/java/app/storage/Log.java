package app.storage;

public final class Log {

	public static void print(String tag, String message) {

		// Prints one line to standard output in the form "tag:message".
		System.out.println(new StringBuffer().append(tag).append(":").append(message).toString());
	}
}
