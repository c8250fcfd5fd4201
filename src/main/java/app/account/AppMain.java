/*
 * Static helpers and shared state for the chat screens. The class keeps screen-derived sizes,
 * theme objects and look-up strings, builds labelled field rows and message text areas, and turns
 * whitelisted URLs inside message text into clickable links. loadTheme must run before
 * createField or addLink is used, because it fills insets and the group-name strings and loads
 * DomainWhitelist. createMessage assembles a header line and body, then hands the text to
 * addLinks, which walks it using the static cursors scanPos and segmentStart and calls addLink at
 * each URL prefix. setMidlet must be called before exitApp or LinkAction, which both read the
 * stored MIDlet.
 */
package app.account;

import a.b.a.g_2;
import app.chat.store.SessionManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class AppMain
{
	public static int screenWidth = a.b.a.m.d().n();
	public static int screenHeight = a.b.a.m.d().o();
	/**
	 * Four fifths of screenWidth, fixed once when the class is initialised; for example, a
	 * screenWidth of 240 gives (240 << 2) / 5 = 960 / 5 = 192, and later changes to screenWidth do
	 * not update it.
	 */
	public static final int maxBubbleWidth = (screenWidth << 2) / 5;
	public static a.b.a.u chatView = null;
	/** The "icon" image of /load.res, set by StartupScreen; the login form shows it as its logo. */
	public static a.b.a.u iconImage = null;
	/** x of the main screen's 50-pixel status icon: the right end of the tab strip. */
	public static int statusIconX = screenWidth - 50;
	public static a.b.a.u selectedBackground = null;
	/**
	 * Stays null until setMidlet is called; exitApp and LinkAction dereference it without a check.
	 */
	private static MIDlet midlet = null;

 /////////////////////////////////////////////////////////////////////////////
	
	public static a.b.a.i
		createField( final String title,
						 final g_2 base,
						 final int width )
	{
		final a.b.a.i panel = new app.ui.Panel( new a.b.a.e.a_2() );
		
		final a.b.a.w name = new a.b.a.w( title );

		name.d( 4 );

		// insets is null until loadTheme has completed, so copyStyle would fail on src here if
		// this ran first.
		AppMain.copyStyle( name.r(), insets );
		
		copyStyle( base.r(), insets );
		copyStyle(base.af(), insets);
		final a.b.a.c.a_2 nameBorder = name.A();
		
		// Raises nameBorder's a() value to at least the requested width, without ever lowering it.
		nameBorder.a( Math.max( nameBorder.a(), width ) );
		
		name.a( nameBorder );
		
		panel.a( (Object) "West", name );
		panel.a( (Object) "Center", base );
		
		return panel;
	}

	///////////////////////////////////////////////////////////////////////////
	
	public final static void setMidlet( final MIDlet midlet )
	{
		AppMain.midlet = midlet;
	}
	/** Repaints the current screen (the chat window's refresh command). */
	public static void refresh()
	{
		a.b.a.m.d().l().Z();
	}
	public final static MIDlet getMidlet()
	{
		return midlet;
	}
	
	/**
	 * Copies the four side slots, indexed 0 to 3, reading them from src with d() and e() and
	 * writing them to dst with a() and b() respectively.
	 */
	public static void copyStyle( a.b.a.g.e dst, a.b.a.g.e src )
	{
		final int BOTTOM = 3;
		final int LEFT = 0;
		final int RIGHT = 2;
		final int TOP = 1;
		
    	dst.a(LEFT, src.d( LEFT ) ); 
    	dst.a(RIGHT, src.d( RIGHT ) );
    	dst.a(TOP, src.d( TOP ) );
    	dst.a(BOTTOM, src.d( BOTTOM ) );
    	
    	dst.b(LEFT, src.e( LEFT ) ); 
    	dst.b(RIGHT, src.e( RIGHT ) );
    	dst.b(TOP, src.e( TOP ) );
    	dst.b(BOTTOM, src.e( BOTTOM ) );
	}
	
	/** Runs a collection when fewer than size bytes are free (the reader's packet buffer). */
	public static void checkMemory(int size) {
		if (Runtime.getRuntime().freeMemory() < size) {
			System.gc();
		}
	}

	/** createField for the app.ui types that LoginForm uses. */
	public static app.ui.Panel createRow( String title, app.ui.Component base, int width )
	{
		return (app.ui.Panel) createField( title, (g_2) base, width );
	}

	public static a.b.a.h.e theme;
	public static a.b.a.h.e resources;
	/**
	 * Set only by loadTheme, where all eight slots are written as 0; it stays null if the theme
	 * fails to load.
	 */
	public static a.b.a.g.e insets = null;
	
	private static int maxWidth = 0;
	public static int gap = 3;
	public static int fontSize = 14;
	public static int fontHeight = 14;
	/**
	 * Computed once from the initial screenWidth, so with 240 it is 212.
	 */
	public static int contentWidth = screenWidth - 28;
	public static int scrollOffset = 0;

	/**
	 * Only ever grows: a smaller or equal w leaves maxWidth unchanged.
	 */
	public static void updateMaxWidth( int w )
	{
		if( w > maxWidth )
		{
			maxWidth = w;
		}
	}

	public static String defaultGroupName;
	public static String strangerGroupName;
	public static String recentGroupName;
	public static String blackGroupName;
	
	
	/**
	 * Only IOException is caught, so if the theme resource cannot be read, every later step is
	 * skipped, and insets, the group names and the domain whitelist are left unset.
	 */
	public static void loadTheme()
	{
		try
		{
			theme = a.b.a.h.e.a("/businessTheme.res");
			a.b.a.g.g.a().a(theme.c(theme.a()[0]));
			a.b.a.g.b ra = (a.b.a.g.b)(a.b.a.g.g.a().b());
			ra.b(theme.b("combo_sel"), theme.b("combo_unsel"));
			ra.a(theme.b("checked"), theme.b("unchecked"));
			
			ra.a(theme.b("combo_sel"));
			
			selectedBackground = theme.b("treecell_sel_bg");

			a.b.a.p smallFont = a.b.a.p.a( 0, 0, 8 );
			a.b.a.p mediumFont = a.b.a.p.a( 0, 0, 0 );
			a.b.a.p largeFont = a.b.a.p.a( 0, 0, 16 );

			int smallWidth = smallFont.a('于');
			int mediumWidth = mediumFont.a('于');
			int largeWidth = largeFont.a('于');
						
			// pick the system font whose glyph width is closest to the wanted size
			a.b.a.p font;
			int fsize;
			// Ties keep the smaller candidate: with fontSize 14 and glyph widths 12, 16 and 20,
			// the first test compares 2 > 2, which is false, so smallFont wins, and the second
			// test compares 2 > 6, which is also false.
			if(Math.abs(smallWidth - fontSize) > Math.abs(mediumWidth - fontSize))
			{
				font = mediumFont;
				fsize = mediumWidth;
			}
			else
			{
				font = smallFont;
				fsize = smallWidth;
			}
			if(Math.abs(fsize - fontSize) > Math.abs(largeWidth - fontSize))
			{
				font = largeFont;
			}
			// fontSize is overwritten with the chosen font's measure, so a later call to loadTheme
			// compares the candidates against this new value rather than the initial 14.
			fontSize = font.a(a.b.a.ao.aw());
			fontHeight = font.a();
			
			a.b.a.p.a(font);
			
			a.b.a.g.g.a().c().a(font);
			a.b.a.g.g.a().d().a(font);

			if(System.getProperty("microedition.platform").indexOf("alcatel") == -1)
			{
				a.b.a.m.d().a(true);
			}
			a.b.a.g.g.a().b().a(false);
			a.b.a.h.c.b(-1);
			insets = new a.b.a.g.e();
			insets.b(0, 0); 
			insets.b(2, 0);
			insets.b(1, 0);
			insets.b(3, 0);
			
			insets.a(0, 0); 
			insets.a(2, 0);
			insets.a(1, 0);
			insets.a(3, 0);
						
			// Only acted on when a chatView already exists, which allows loadTheme to be called
			// again after chat screens have been built.
			if(chatView != null)
			{
				chatView.d();
			}
			
			defaultGroupName = a.b.a.g.g.a().b("default_group_name", "");
			strangerGroupName = a.b.a.g.g.a().b("stranger_group_name", "");
			recentGroupName = a.b.a.g.g.a().b("recent_group_name", "");
			blackGroupName = a.b.a.g.g.a().b("black_group_name", "");
			
			// Loaded last because addLink reads this list to decide whether a URL becomes a link.
			DomainWhitelist.getInstance().load();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Decodes five entities in a single left-to-right pass; for example, "a&lt;b&amp;c" becomes
	 * "a<b&c". A null src throws inside the try block, so the method returns "".
	 */
	public static String unescapeHtml(String src)
	{
		String dst = "";
		String toMatch = "&";
		int lastStartPos = 0;
		int newPos = 0;
		try
		{
			while((newPos = src.indexOf(toMatch, lastStartPos)) != -1)
			{
				dst += src.substring(lastStartPos, newPos);
				if((newPos+4 <= src.length()) && src.substring(newPos, newPos+4).equals("&lt;"))
				{
					dst += "<";
					lastStartPos = newPos+4;
				}
				else if((newPos+4 <= src.length()) && src.substring(newPos, newPos+4).equals("&gt;"))
				{
					dst += ">";
					lastStartPos = newPos+4;
				}
				else if((newPos+5 <= src.length()) && src.substring(newPos, newPos+5).equals("&amp;"))
				{
					dst += "&";
					lastStartPos = newPos+5;
				}
				else if((newPos+6 <= src.length()) && src.substring(newPos, newPos+6).equals("&apos;"))
				{
					dst += "'";
					lastStartPos = newPos+6;
				}
				else if((newPos+6 <= src.length()) && src.substring(newPos, newPos+6).equals("&quot;"))
				{
					dst += "\"";
					lastStartPos = newPos+6;
				}
				else
				{
					// an '&' that starts none of the five entities is kept as it is
					dst += "&";
					lastStartPos = newPos+1;
				}
			}
			dst += src.substring(lastStartPos);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return dst;
	}
	// keeps only text after a "\T" marker, turns "\P" into a picture tag and "\\" into a backslash
	private static String formatMessage(String str)
	{
		try
		{
			// Text mode turns on at \T and off at any other escape, so "\Thi\Pthere" yields "hi"
			// followed by the bracketed picture string, and "there" is dropped. A \r inside text
			// is emitted as \n. An exception makes the method return null.
			char[] arr = str.toCharArray();
			StringBuffer buf = new StringBuffer();
			boolean txt = false;
			for(int i = 0; i < arr.length; i++)
			{
				if(arr[i] == '\\')
				{
					// A backslash that is the last character has no following character and is
					// skipped without output.
					if(i+1 < arr.length)
					{
						if(arr[i+1] == '\\')
						{
							buf.append(arr[i]);
							i++;
						}
						else if(arr[i+1] == 'T')
						{
							txt = true;
							i++;
						}
						else
						{
							if(arr[i+1] == 'P')
							{
								buf.append("[" + a.b.a.g.g.a().b("picture", "") + "]");
							}
							txt = false;
							i++;
						}
					}
				}
				else
				{
					if(txt)
					{
						if(arr[i] == '\r')
						{
							buf.append('\n');
						}
						else
						{
							buf.append(arr[i]);
						}
					}
				}
			}
			return buf.toString();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds a single string: a header holding the name, the "say" text, space padding and the
	 * time in brackets, followed by a newline and the body (an optional auto-reply prefix plus the
	 * decoded message). That string is wrapped in a MessageTextArea, whose links are added before
	 * its width is set.
	 */
	public static g_2 createMessage(
			final String name,
			final String msg,
			Calendar c,
			final int width,
			final boolean own,
			final boolean showDate,
			final boolean isAutoReply)
	{
				
		String nameSays = name + a.b.a.g.g.a().b("say", "") + ":";
		
		String timeAndDate;
		// A missing timestamp falls back to SessionManager's server calendar.
		if(c == null)
		{
			c = SessionManager.getServerCalendar();
		}
		if(showDate)
		{
			timeAndDate = "(" + formatDate(c) + " " + formatTime(c) + ")";
		}
		else
		{
			timeAndDate = "(" + formatTime(c) + ")";
		}
		final String msgText = formatMessage(msg);
		
		final MessageTextArea textArea;
			
		String autoText = isAutoReply? a.b.a.g.g.a().b("autoback", "")+ ":\n" : "";	      
		
		final String note = autoText + msgText;
			
		String paddedName = nameSays;
		
		a.b.a.p font = a.b.a.p.d();

		int singleWidth = font.c(" ");
		int nameWidth = font.c(nameSays);
		int dateWidth = font.c(timeAndDate);
		int leftWidth = width - (nameWidth + dateWidth) - a.b.a.g.g.a().b().a();
				
		// pad the name with spaces so the time is pushed to the right edge
		while(true)
		{
			// Appends one space for each whole single-space width that fits before leftWidth
			// reaches zero; for example, leftWidth 80 with singleWidth 4 adds 19 spaces, because
			// the pass that takes it to 0 breaks first. If leftWidth starts at 4 or less, no space
			// is added.
			leftWidth -= singleWidth;
			if(leftWidth <= 0)
			{
				break;
			}
			paddedName += " ";
		}				
		String message = paddedName + timeAndDate + "\n" + note;

		// The own flag selects between two style keys, and is also passed on to MessageTextArea.
		final String style = own ? "txa_msg_to" : "txa_msg_from";
		textArea = new MessageTextArea(style, own, message);
		
		textArea.d(gap);
		textArea.o(false);
		
		addLinks(message, textArea);
		
		textArea.i( width - a.b.a.g.g.a().b().a() );

		return textArea;
	}
	/**
	 * Cursors shared by addLinks and addLink: scanPos is the current index and segmentStart is the
	 * start of text not yet passed on. Because they are static, two link scans must never run at
	 * the same time.
	 */
	private static int scanPos = 0;
	private static int segmentStart = 0;
	public static void addLinks( String text, a.b.a.ac target )
	{
		boolean allSafe = true;
		segmentStart = 0;
		scanPos = 0;
		while( scanPos < text.length() )
		{
			if( text.toLowerCase().startsWith( "http://", scanPos ) )
			{
				// URL
				allSafe &= addLink( text, target, "http://" );
			}
			else
			if( text.toLowerCase().startsWith( "https://", scanPos ) )
			{
				// URL
				allSafe &= addLink( text, target, "https://" );
			}
			else
			if( text.toLowerCase().startsWith( "www.", scanPos ) )
			{
				allSafe &= addLink( text, target, "www." );
			}			
			scanPos ++;
		}
		// the unsafe_tip string follows the text when any URL found was not whitelisted
		if( segmentStart < text.length() || !allSafe )
		{
			if(!allSafe)
			{
				target.a(0, 
						text.substring( segmentStart ) + a.b.a.g.g.a().b("unsafe_tip", "") );
			}
			else
			{
				target.a(0, 
						text.substring( segmentStart ) );
			}
		}
	}
	/**
	 * On entry scanPos points at the prefix. On return it points at the character that ended the
	 * URL, and addLinks then steps past that character.
	 */
	private static boolean addLink( final String text, final a.b.a.ac target, final String prefix )
	{
		boolean safe = false;
		final char[] textChars = text.toCharArray();
		final a.b.a.g.e linkStyle = new a.b.a.g.e();
		linkStyle.b( 0x3333FF );
		// Passes on the plain text in front of this URL before the URL itself is handled.
		if( scanPos > segmentStart )
		{
			target.a(0, text.substring( segmentStart, scanPos ) );
		}
		segmentStart = scanPos;
		scanPos += prefix.length();
		int slashPos = 0;
		// The URL ends at a space, a newline, a character that UrlDelimiter reports, or the end of
		// the text. The first '/' or '?' marks where the host part ends.
		for( ; scanPos < textChars.length; scanPos ++ )
		{
		  final char ch = textChars[ scanPos ];
		  if( ch == ' '  ||
			  ch == '\n' ||
			  UrlDelimiter.isDelimiter( ch ) )
		  {
			break;
		  }
		  if( ch == '/' &&
			  slashPos == 0 )
		  {
			slashPos = scanPos;
		  }
		  if( ch == '?' &&
				  slashPos == 0 )
		  {
			  slashPos = scanPos;
			 
		  }
		}
		
		// When there is no path or query, the whole URL up to scanPos counts as the host.
		if( slashPos == 0 )
		{
		  slashPos = scanPos;
		}
		
		String originLink = text.substring(segmentStart, scanPos);
		
		final String hostName = text.substring( segmentStart, slashPos );
		String remaining = hostName;
		String domainName;
		int dotPos;
		// check every domain suffix of the host against the whitelist
		while(true)
		{
			dotPos = remaining.lastIndexOf('.');
			if(dotPos == -1)
			{
				domainName = hostName.substring(prefix.length());
			}
			else
			{
				remaining = hostName.substring(0, dotPos);
				domainName = hostName.substring(dotPos + 1);
			}
			Vector domainWhitelist = DomainWhitelist.getInstance().getDomains();
			for (int i = 0; i < domainWhitelist.size(); i++)
			{
				if(domainName.equalsIgnoreCase((String) domainWhitelist.elementAt(i)))
				{
					safe = true;
					break;
				}
			}
			if((safe == true) || (dotPos == -1))
			{
				break;
			}
		}
		// segmentStart stays at the start of the URL, so a URL that is not whitelisted is later
		// emitted as ordinary text together with what follows it.
		if(!safe)
		{
			return false;
		}

		String processedLink = originLink;
	
		if(prefix.equals("http://"))
		{
			int id;
			final String auctionPath = "item.market.example/auction/";
			final String itemPath = "item.market.example/item.htm?id=";
			if((id = originLink.toLowerCase().indexOf(auctionPath)) == 7)
			{
				String newUrl = originLink.substring(0, "http://".length()) + "auction1.wap.market.example/auction/";
				processedLink = newUrl + originLink.substring(id + auctionPath.length());
			}			
			else if((id = originLink.toLowerCase().indexOf(itemPath)) == 7)
			{
				String newUrl = originLink.substring(0, "http://".length())
						+ "auction1.wap.market.example/auction/" + "item_detail-0db2-";
				processedLink = newUrl + originLink.substring(id + itemPath.length()) + ".jhtml";
			}		
		}
		
		if( prefix.equals("www.") )
		{
			processedLink = "http://" + processedLink;
		}
		
		LinkAction action = new LinkAction(processedLink);
		// Moves the segment start past the URL so the next plain segment begins after it.
		segmentStart = scanPos;
		target.a(1, true, originLink, action, linkStyle );
		
		return safe;
    }	
	/**
	 * Calendar.MONTH is zero-based, hence the +1. Month and day each get a leading zero when they
	 * are 9 or less, which gives the pattern year.MM.dd.
	 */
	public static String formatDate(Calendar c)
	{
		
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String date = null;
		
		if(((c.get(Calendar.MONTH) + 1) <= 9) && (c.get(Calendar.DAY_OF_MONTH) <= 9))
		{
			date = year + "." + "0" + month + "." + "0" + day;
		}
		else if(((c.get(Calendar.MONTH) + 1) > 9) && (c.get(Calendar.DAY_OF_MONTH) > 9))
		{
			date = year + "." + month + "." + day;
		}
		else if(((c.get(Calendar.MONTH) + 1) <= 9) && (c.get(Calendar.DAY_OF_MONTH) > 9))
		{
			date = year + "." + "0" + month + "." + day;
		}
		else if(((c.get(Calendar.MONTH) + 1) > 9) && (c.get(Calendar.DAY_OF_MONTH) <= 9))
		{
			date = year + "." + month + "." + "0" + day;
		}
		
		return date;
	}
	/**
	 * Uses the 24-hour field and pads hour and minute to two digits; for example, hour 9 and
	 * minute 5 give "09:05".
	 */
	private static String formatTime(Calendar c)
	{
		String time = null;
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(c.get(Calendar.MINUTE));
		
		if((c.get(Calendar.HOUR_OF_DAY) <= 9) && (c.get(Calendar.MINUTE) <= 9))
		{
			time = "0" + hour + ":" + "0" + minute;
		}
		else if((c.get(Calendar.HOUR_OF_DAY) > 9) && (c.get(Calendar.MINUTE) > 9))
		{
			time = hour + ":" + minute;
		}
		else if((c.get(Calendar.HOUR_OF_DAY) <= 9) && (c.get(Calendar.MINUTE) > 9))
		{
			time = "0" + hour + ":" + minute;
		}
		else if((c.get(Calendar.HOUR_OF_DAY) > 9) && (c.get(Calendar.MINUTE) <= 9))
		{
			time = hour + ":" + "0" + minute;
		}
		
		return time;
	}
	//////////////////////////////////////////////////////////////////////////////////
	public static a.b.a.u composeImage( a.b.a.u left, 
			a.b.a.u middle, a.b.a.u right, int bubbleWidth )
	{
		// Returns null unless all three pieces share the same e() value. That value becomes the
		// height of the result.
		if(left.e() != middle.e() || right.e() != middle.e())
		{
			return null;
		}
		final int height = left.e();
		int width = bubbleWidth;
		a.b.a.u product = a.b.a.u.a( bubbleWidth, height, 0xffffffff );  
		final a.b.a.t gc = product.c();
		gc.a( left, 0, 0 );
		width = bubbleWidth - left.d();
		int x = left.d();
		if( width <= 0 )
		{
		return product;
		}
		// Repeats middle until the remaining amount no longer exceeds right's d(). For example,
		// with bubbleWidth 100 and d() values of 10 for left, 20 for middle and 10 for right,
		// middle is drawn at 10, 30, 50 and 70, and right is drawn at 90.
		while( width > right.d() )
		{
		gc.a( middle, x, 0 );
		width -= middle.d();
		x += middle.d();
		}
		gc.a( right, x, 0 );
		return product;
	}
	public static a.b.a.u[] sliceIcons( final a.b.a.u icons )
  	{
	    final a.b.a.u []iconArray = new a.b.a.u[ 2 ];
	    iconArray[ 0 ] = icons.a( 1, 1, 16, 16, true );
	    iconArray[ 1 ] = icons.a( 1, 0, 16, 16, true );
	    
	    return iconArray;
  	}

	/////////////////////////////////////////////////////////////////////////////
	public static void showLoginForm()
	{
		try
		{
			// Any exception is printed and not passed on to the caller.
			LoginForm.getInstance().b_();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	public static void showStartScreen()
	{
		try
		{
			new StartupScreen().b_();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs in this order: flushes the SessionManager, marks the message factory closed, then ends
	 * the MIDlet. The MIDlet must already have been set with setMidlet.
	 */
	public static void exitApp()
	{
		//收场动作
		 SessionManager.getInstance().flush();
		 SessionManager.getContactStore().save(true);
		 midlet.notifyDestroyed();
	}
	/**
	 * Removes the first character as many times as the original length, so the buffer always ends
	 * up empty.
	 */
	public static void clearBuffer(StringBuffer strBuf)
	{
		int len = strBuf.length();

		for (int i = 0; i < len; i++)
		{
			strBuf.deleteCharAt(0);
		}
	}
}
