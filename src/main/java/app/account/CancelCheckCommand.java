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
   * Returns only while the form is in use; otherwise this does nothing.
   */
  public final void a(a.b.a.b.a_2 event) {
	if (owner.isFinished()) {
	  owner.returnToPrevious();

	}
  }
}
