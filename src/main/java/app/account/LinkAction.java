/*
 * Holds one URL; when a() fires, it logs and asks AppMain's MIDlet to open it, logging any
 * ConnectionNotFoundException.
 */
package app.account;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Url Action
 */
final class LinkAction implements a.b.a.b.b
{
  private final String url;

  LinkAction( final String url_ )
  {
    url = url_;
  }

  public final void a( final a.b.a.b.a_2 event )
  {
	try
	{
		a.b.a.h.c.a( "fActUrl:" + url, 3 ); 
		AppMain.getMidlet().platformRequest (url);
	}
	
	catch (ConnectionNotFoundException e)
	{
		a.b.a.h.c.a( "ConnectionNotFoundException:" + e.toString(), 4 );
		
		e.printStackTrace ();
	}
  }

}
