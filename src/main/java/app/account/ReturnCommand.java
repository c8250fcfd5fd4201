/*
 * Command that always shows the main screen; the owner argument is not stored.
 */
package app.account;

import a.b.a.f_2;

final class ReturnCommand
	extends f_2 {

  ReturnCommand(a.b.a.q owner, String s) {
	super(s);
  }

  public final void a(a.b.a.b.a_2 event) {
	MainScreen.getInstance().b_();
  }
}
