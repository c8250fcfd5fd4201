/*
 * One chat bubble: a rich text area under the theme style txa_msg_to (own message) or
 * txa_msg_from (received). AppMain.createMessage makes it and hands it the message text again,
 * segment by segment, through AppMain.addLinks; own bubbles keep the free fifth of the screen
 * (less their padding, so the padded header line fits) on their left, so they sit on the right.
 */
package app.account;

final class MessageTextArea extends a.b.a.ac
{
	MessageTextArea( final String style, final boolean own, final String text )
	{
		super( style );
		if( own )
		{
			r().a( 2, AppMain.screenWidth - AppMain.maxBubbleWidth - r().e( 2 ) - r().e( 3 ) );
		}
	}
}
