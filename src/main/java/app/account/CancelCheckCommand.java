package app.account;

import a.b.a.f_2;

final class CancelCheckCommand
	extends f_2 {
  private final CheckCodeForm owner;

  CancelCheckCommand(CheckCodeForm owner, String s) {
	super(s);
	this.owner = owner;
  }

  /**
   * Returns only while the form is in use; otherwise this does nothing. Back on the loading screen,
   * it ends the login as that screen's cancel does.
   */
  public final void a(a.b.a.b.a_2 event) {
	if (owner.isInUse()) {
	  owner.returnToPrevious();
	  if (CheckCodeForm.returnTarget instanceof LoadingForm) {
		new CancelLoginCommand(LoginForm.getInstance(), "").execute(null);
	  }
	}
  }
}
