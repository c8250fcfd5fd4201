/*
 * Asks the device, through the MIDlet's platformRequest, to open a fixed web page. If the platform
 * can't handle the request, the ConnectionNotFoundException is printed.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;

import javax.microedition.io.ConnectionNotFoundException;

final class RegisterCommand extends Command {
	
	RegisterCommand(LoginForm form, String label) {
		super(label);
	}
	
	public final void execute(ActionEvent event) {
		try {
			AppMain.getMidlet().platformRequest(
					"http://wap.portal.example/reg/new_user.htm?sprefer=care01&ttid=care01");
		} catch (ConnectionNotFoundException err) {
			err.printStackTrace();
		}
	}
}
