package app.login;

import app.account.AppMain;
import app.chat.store.LoginManager;

import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

final class UpdateChecker extends Thread 
{
	
	
	/**
	 * @param lp
	 * @param name
	 */
	UpdateChecker(MainMidlet2 lp,String name) {
		super(name);
	}


	public void run() {
		//must begin loading when run, important!!!
		AppMain.loadTheme();
       	
		a.b.a.g.g manager = a.b.a.g.g.a();

  		manager.b().b(true);

		// The ttid is inserted into URL-encoded JSON, {"ttid":"..."}.
		String url = "http://wap.shop.example/rest/api2.do?api=com.shop.client.pushmessage&v=*&data=%7B%22ttid%22%3A%22" + LoginManager.getTtid() + "%22%7D";
        HttpConnection hc = null;
        DataInputStream in=null;
        //to begin, clear outmost message
        MainMidlet2.setPushContent(null);
        MainMidlet2.setPushTitle(null);
        MainMidlet2.setPushVersion(null);
        try{
	        hc = (HttpConnection)Connector.open(url);
	        hc.setRequestProperty("Accept", "*/*");           
	        hc.setRequestProperty("Content-Type", "text/plain"); 
	        hc.setRequestProperty("Connection", "close");
	        hc.setRequestMethod(HttpConnection.GET);
	        int responseCode= hc.getResponseCode();
	        if(responseCode==HttpConnection.HTTP_OK){
	        	
	        	 in = ((InputConnection)hc).openDataInputStream();
	        	  byte[] datas = new byte[4096];                 
	            
	            //read stream data
	            int totalLen = 0;
	            int temp;

	            // Reads at most 4096 bytes. Anything longer is cut off before parsing.
	            while(totalLen < datas.length && (temp = in.read(datas, totalLen, datas.length - totalLen)) >= 0) {
	                totalLen += temp;
	            }

	            try{
	            	// Values are located by plain substring search, not a JSON parser. A value is
	            	// taken up to the next quote, so an escaped quote ends it early.
	            	String jsonstring = new String(datas,0,totalLen, "UTF-8");
	            	int start = jsonstring.indexOf("\"SUCCESS::");

	            	// Fields are read only when the body contains "SUCCESS:: and isupdate equals
	            	// true, ignoring case.
	            	if (start >= 0)
	            	{
	            		int smokey = jsonstring.indexOf("\"isupdate\":\"");
	            		if (smokey >= 0)
	            		{
	    		            smokey = smokey + "\"isupdate\":\"".length();
	    		            int right = jsonstring.indexOf('\"', smokey);
	    		            String isupdate = jsonstring.substring(smokey, right);
	    		            if (isupdate != null && isupdate.toLowerCase().equals("true"))
	    		            {
	    		            	
	    		            	smokey = jsonstring.indexOf("\"content\":\"");
	    		            	if (smokey >= 0)
	    		            	{
	    			            	smokey = smokey + "\"content\":\"".length();
	    				            right = jsonstring.indexOf('\"', smokey);
	    				            MainMidlet2.setPushContent(jsonstring.substring(smokey, right));
		    		            }
	    		            	smokey = jsonstring.indexOf("\"title\":\"");
	    		            	if (smokey >= 0)
	    		            	{
	    			            	smokey = smokey + "\"title\":\"".length();
	    				            right = jsonstring.indexOf('\"', smokey);
	    				            MainMidlet2.setPushTitle(jsonstring.substring(smokey, right));
		    		            }
	    		            	smokey = jsonstring.indexOf("\"msgv\":\"");
	    		            	if (smokey >= 0)
	    		            	{
		    			            	smokey = smokey + "\"msgv\":\"".length();
		    				            right = jsonstring.indexOf('\"', smokey);
		    				            MainMidlet2.setPushVersion(jsonstring.substring(smokey, right));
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
			// The stream is closed before the connection. Close errors are only logged.
			if (in != null) {
				 try{
					 in.close();
				 } catch(Exception ee){
					 ee.printStackTrace();
				 }
			 }
			if (hc != null) {
				try {
					((Connection) hc).close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}

		AppMain.showLoginForm();
	}
}
