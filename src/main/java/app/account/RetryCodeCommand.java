/*
 * Alert command for a wrong code: clears the input, reloads the picture for the session and shows
 * the form again.
 */
package app.account;

import a.b.a.f_2;

final class RetryCodeCommand
	extends f_2 {
  private final CheckCodeForm owner;

  RetryCodeCommand(CheckCodeForm owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	CheckCodeForm.getCodeInput(owner).b("");
	owner.loadCheckPicture();
	owner.b_();
  }
}
