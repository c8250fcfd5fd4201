/*
 * Alert command for other check-code errors: clears the typed code, downloads a new picture and
 * shows the check form again.
 */
package app.account;

import a.b.a.f_2;

final class ReloadCodeCommand
	extends f_2 {
  private final CheckCodeForm owner;

  ReloadCodeCommand(CheckCodeForm owner, String s) {
	super(s);
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	CheckCodeForm.getCodeInput(owner).b("");
	owner.loadCheckPicture();
	owner.b_();
  }
}
