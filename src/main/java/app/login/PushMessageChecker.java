/*
 * Background thread started by the splash screen. It loads the theme, fetches a push message by
 * HTTP GET, and pulls content, title and version out of the reply by plain string search. It
 * stores them through SplashScreen's static setters and finally shows the login form. All three
 * fields are cleared before the request, so a failed or non-OK response leaves them null.
 */
package app.login;

import app.account.AppMain;
import app.chat.store.LoginManager;

import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class PushMessageChecker extends Thread 
{
	
	
	/**
	 * @param splash
	 * @param name
	 */
	PushMessageChecker(SplashScreen splash,String name) {
		super(name);
	}


	public void run() {
		//must begin loading when run, important!!!
		AppMain.loadTheme();
       	
		a.b.a.g.g manager = a.b.a.g.g.a();

  		manager.b().b(true);

		// The ttid value is inserted into a query parameter whose JSON text is already
		// URL-encoded.
		String url = "http://wap.shop.example/rest/api2.do?api=com.shop.client.pushmessage&v=*&data=%7B%22ttid%22%3A%22" + LoginManager.getTtid() + "%22%7D";
        HttpConnection hc = null;
        DataInputStream in=null;
        //to begin, clear outmost message
        SplashScreen.setPushContent(null);
        SplashScreen.setPushTitle(null);
        SplashScreen.setPushVersion(null);
        try{
	        hc = (HttpConnection)Connector.open(url);
	        hc.setRequestProperty("Accept", "*/*");           
	        hc.setRequestProperty("Content-Type", "text/plain"); 
	        hc.setRequestProperty("Connection", "close");
	        hc.setRequestMethod(HttpConnection.GET);
	        int responseCode= hc.getResponseCode();
	        if(responseCode==HttpConnection.HTTP_OK){
	        	
	        	 in = hc.openDataInputStream();
	        	  byte[] data = new byte[4096];                 
	            
	            //read stream data
	            int totalLen = 0;
	            int count;

	            // Reading stops when the 4096-byte buffer is full or read returns -1, so a longer
	            // body is cut at 4096 bytes and fields past that point are not found.
	            while(totalLen < data.length && (count = in.read(data, totalLen, data.length - totalLen)) >= 0) {
	                totalLen += count;
	            }

	            try{
	            	String json = new String(data,0,totalLen, "UTF-8");
	            	// A reply lacking the "SUCCESS:: marker is ignored. Each field runs from its
	            	// opening quote to the next quote. If no closing quote exists, indexOf gives
	            	// -1, substring throws, and the outer catch prints it.
	            	int start = json.indexOf("\"SUCCESS::");

	            	if (start >= 0)
	            	{
	            		int pos = json.indexOf("\"isupdate\":\"");
	            		if (pos >= 0)
	            		{
	    		            pos = pos + "\"isupdate\":\"".length();
	    		            int right = json.indexOf('\"', pos);
	    		            String isupdate = json.substring(pos, right);
	    		            // Only an isupdate value equal to true, ignoring case, fills the
	    		            // fields; "TRUE" counts, "1" does not.
	    		            if (isupdate != null && isupdate.toLowerCase().equals("true"))
	    		            {
	    		            	
	    		            	pos = json.indexOf("\"content\":\"");
	    		            	if (pos >= 0)
	    		            	{
	    			            	pos = pos + "\"content\":\"".length();
	    				            right = json.indexOf('\"', pos);
	    				            SplashScreen.setPushContent(json.substring(pos, right));
		    		            }
	    		            	pos = json.indexOf("\"title\":\"");
	    		            	if (pos >= 0)
	    		            	{
	    			            	pos = pos + "\"title\":\"".length();
	    				            right = json.indexOf('\"', pos);
	    				            SplashScreen.setPushTitle(json.substring(pos, right));
		    		            }
	    		            	pos = json.indexOf("\"msgv\":\"");
	    		            	if (pos >= 0)
	    		            	{
		    			            	pos = pos + "\"msgv\":\"".length();
		    				            right = json.indexOf('\"', pos);
		    				            SplashScreen.setPushVersion(json.substring(pos, right));
		    		            }
	    		            }
	            		}
	            	}
	            } catch(UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        
		  }
		} catch(Exception e){
			e.printStackTrace();
		}finally{	
			// Stream and connection are closed in separate try blocks, so a failing stream close
			// still lets the connection close.
			if (in != null) {
				 try{
					 in.close();
				 } catch(Exception ee){
					 ee.printStackTrace();
				 }
			 }
			if (hc != null) {
				try {
					hc.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}

		// Reached after success, non-OK status or a caught exception alike, so the login form
		// appears in each of those cases.
		AppMain.showLoginForm();
	}
}
