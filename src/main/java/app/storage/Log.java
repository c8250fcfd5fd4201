package app.storage;

public final class Log {

	public static void print(String api_url, String api_data) {

		// Prints one line to standard output in the form "url:data".
		System.out.println(new StringBuffer().append(api_url).append(":").append(api_data).toString());
	}
}
