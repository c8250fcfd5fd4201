/*
 * Command that calls AppMain.refresh; the window argument is not stored.
 */
package app.account;

import a.b.a.f_2;

final class RefreshCommand
	extends f_2 {
  RefreshCommand(ChatWindow owner, String s) {
	super(s);
  }

  public final void a(a.b.a.b.a_2 event) {
	AppMain.refresh();
  }
}
