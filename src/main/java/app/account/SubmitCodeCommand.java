/*
 * Sends the typed code, together with the form's session id, over the session connection. Null or
 * empty input instead shows an alert with a plain ok command.
 */
package app.account;

import app.chat.store.SessionManager;
import a.b.a.f_2;

final class SubmitCodeCommand
	extends f_2 {
  private final CheckCodeForm owner;

  SubmitCodeCommand(CheckCodeForm owner, String s) {
	super(s);
	this.owner = owner;
  }

  /**
   * 发送验证码到服务器验证.
   */
  public final void a(a.b.a.b.a_2 event) {
	String inputCode = CheckCodeForm.getCodeInput(owner).l();
	if ( ((inputCode == null) || ("".equals(inputCode)))) {
	  AlertForm alertForm = new AlertForm(a.b.a.g.g.a().b("auth_code_cannot_be_empty",
		  "auth_code_cannot_be_empty"));
	  alertForm.f(new f_2(a.b.a.g.g.a().b("ok", "")));
	  alertForm.b_();
	}
	else {
	  CheckCodeForm.pendingChecks.get(CheckCodeForm.getSessionId(owner));
	  SessionManager.getConnection().sendVerify(CheckCodeForm.getSessionId(owner), inputCode, (byte) 0);
	  // Cleared after sending; CheckCodeForm.onAuthPassed sets it back to true.
	  b = false;
	}
  }
}
