/*
 * Listener on the form's refresh link; each event downloads the check picture for the current
 * session again.
 */
package app.account;

final class CheckPictureRefreshListener
	implements a.b.a.b.b {
  private final CheckCodeForm owner;

  CheckPictureRefreshListener(CheckCodeForm owner) {
	super();
	this.owner = owner;
  }

  public final void a(a.b.a.b.a_2 event) {
	owner.refreshCheckPicture();
  }
}
