/*
 * Asks the device, through the MIDlet's platformRequest, to open a fixed web page. If the platform
 * can't handle the request, the ConnectionNotFoundException is printed.
 */
package app.account;

import app.ui.Command;
import app.ui.event.ActionEvent;

import javax.microedition.io.ConnectionNotFoundException;

final class ForgetPasswordCommand extends Command {

	ForgetPasswordCommand(LoginForm form, String label) {
		super(label);
	}

	public final void execute(ActionEvent event) {
		try {
			AppMain.getMidlet().platformRequest(
					"http://wap.portal.example/reg/gp.htm?sprefer=camm01&ttid=camm01");
		} catch (ConnectionNotFoundException err) {
			err.printStackTrace();
		}
	}
}
