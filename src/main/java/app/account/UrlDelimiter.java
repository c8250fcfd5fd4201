/*
 * Characters that end a URL inside message text, besides the space and the newline that
 * AppMain.addLink tests itself: other control characters, quotes and brackets, and every
 * character outside printable ASCII (Chinese text and full-width punctuation often follow a URL
 * without a space).
 */
package app.account;

final class UrlDelimiter
{
	static boolean isDelimiter( final char ch )
	{
		return ch < 0x21 || ch > 0x7E || "\"'<>()[]{}".indexOf( ch ) >= 0;
	}
}
