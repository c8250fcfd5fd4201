/*
 * Singleton screen for entering a verification code. The caller sets a session id and the picture
 * bytes. loadCheckPicture stores the bytes in pendingChecks, keyed by session, and downloads an
 * image for that session into tipLabel. b_ marks the form in use and clears the input before
 * showing it. SubmitCodeCommand sends the code. onAuthPassed re-enables the ok command and returns
 * to returnTarget, or to MainScreen when none is set. The error alerts carry commands that clear
 * the input, reload the picture and show this form again.
 */
package app.account;

import app.im.client.packet.BytePayload;
import app.im.client.packet.MessageRecord;
import a.b.a.f_2;

import java.util.Hashtable;

public final class CheckCodeForm
	extends a.b.a.q {
  private static final CheckCodeForm INSTANCE = new CheckCodeForm();
  private a.b.a.i panel = null;
  private a.b.a.w tipLabel = null;
  private String sessionId = null;
  private a.b.a.ap codeInput = null;
  /**
   * Static screen shown by returnToPrevious; when it is null at that moment, it is set to
   * MainScreen and stays set.
   */
  public static a.b.a.q returnTarget = null;
  /**
   * Maps a session id to the payload built from the picture bytes; loadCheckPicture overwrites any
   * earlier entry for the same id.
   */
  public static Hashtable pendingChecks = new Hashtable();

  private byte[] checkPicture = null;
  private f_2 okCommand = null;
  private f_2 cancelCommand = null;

  /** Cancel是否可用. */
  private boolean inUse = false;

  public static CheckCodeForm getInstance() {
	return INSTANCE;
  }

  public final void setSessionId(String sessionId) {
	this.sessionId = sessionId;
  }

  public final void setCheckPicture(byte[] picture) {
	this.checkPicture = picture;
  }

  public final boolean isInUse() {
	return inUse;
  }

  /**
   * Any exception during construction is printed and swallowed, leaving the fields assigned before
   * it in place.
   */
  private CheckCodeForm() {
	super();
	try {
	  a.b.a.g.g resources = a.b.a.g.g.a();
	  r().a( (byte) 4);
	  a(new a.b.a.e.a_2());
	  r().a(0x303241);
	  f(resources.b("checkform_title_text",
					"checkform_title_text"));
	  aK().d(1);
	  panel = new a.b.a.i(new a.b.a.e.b(2));
	  panel.r().b(15, 15, 15, 15);
	  a.b.a.g.a_2 borderStyle = a.b.a.g.a_2.d(16737792, 16737792);
	  a.b.a.ao checkTitle =
		  new a.b.a.ao(resources.b("check_tip", "check_tip"));
	  checkTitle.r().a( (a.b.a.g.a_2) null);
	  checkTitle.r().c(0);
	  checkTitle.r().b(0xFFFFFF);
	  checkTitle.h(false);
	  checkTitle.r(false);
	  checkTitle.o(false);
	  panel.f(checkTitle);
	  a.b.a.w charsTip =
		  new a.b.a.w(resources.b("check_chars_tip",
												   "check_chars_tip"));
	  panel.f(charsTip);
	  codeInput = new a.b.a.ap();
	  codeInput.af().a(borderStyle);
	  panel.f(codeInput);
	  a.b.a.w noCaseSensitive =
		  new a.b.a.w(resources.b("no_case_sensitive",
												   "no_case_sensitive"));
	  noCaseSensitive.d(4);
	  panel.f(noCaseSensitive);
	  tipLabel = new a.b.a.w();
	  tipLabel.a( (a.b.a.u) null);
	  tipLabel.d(4);
	  tipLabel.af().a(borderStyle);
	  panel.f(tipLabel);
	  a.b.a.a_2 changeCheckPicture =
		  new a.b.a.a_2(resources.b(
		  "change_check_picture_tip", "change_check_picture_tip"));
	  changeCheckPicture.a(new CheckPictureRefreshListener(this));
	  changeCheckPicture.d(4);
	  changeCheckPicture.h(true);
	  changeCheckPicture.r().b(0xFFDF81);
	  changeCheckPicture.r().c(0);
	  changeCheckPicture.r().a( (a.b.a.g.a_2) null);
	  changeCheckPicture.r().a(a.b.a.p.a(0, 4,
		  a.b.a.p.d().e()));
	  changeCheckPicture.af().a(borderStyle);
	  changeCheckPicture.af().a(a.b.a.p.a(0, 4, a.b.a.p.d().e()));
	  changeCheckPicture.af().b(0xFFDF81);
	  changeCheckPicture.af().c(0);
	  changeCheckPicture.q().c(0);
	  changeCheckPicture.q().b(0xFFDF81);
	  changeCheckPicture.q().a(a.b.a.p.a(0,
		  4, a.b.a.p.d().e()));
	  changeCheckPicture.q().a(borderStyle);
	  panel.f(changeCheckPicture);
	  a("Center", panel);
	  okCommand = new SubmitCodeCommand(this, resources.b("ok", "ok"));
	  cancelCommand = new CancelCheckCommand(this,
											 resources.b("cancel", "cancel"));
	  // Cancel is registered before ok.
	  f(cancelCommand);
	  f(okCommand);
	}
	catch (Exception ex) {

	  ex.printStackTrace();

	}
  }

  /**
   * Clears the previous input and sets inUse before the superclass shows the form.
   */
  public final void b_() {
	inUse = true;
	codeInput.b("");
	super.b_();
  }

  /**
   * The payload is stored before the download, so the map entry exists even if the download
   * throws.
   */
  public final void loadCheckPicture() {
	BytePayload payload = new BytePayload();
	payload.setPayload(checkPicture);
	pendingChecks.put(sessionId, payload);
	String address =
		"http://checkcode.example/app/checkcode?sessionID=" + sessionId;
	try {
	  a.b.a.u picture = MessageRecord.downloadResource(address);
	  tipLabel.a(picture);
	}
	catch (Exception ex) {

	  ex.printStackTrace();

	}
  }

  /**
   * Sets back the flag that SubmitCodeCommand clears after sending; the form returns to the
   * previous screen only if it is still in use.
   */
  public final void onAuthPassed() {
	okCommand.b = true;
	if (inUse)
	  returnToPrevious();
  }

  /**
   * inUse is cleared first, so later cancel or auth-passed events no longer navigate away.
   */
  public final void returnToPrevious() {
	inUse = false;
	if (returnTarget == null)
	  returnTarget = MainScreen.getInstance();
	returnTarget.b_();
  }

  /**
   * Both alert commands for this error clear the input, reload the picture and show the form
   * again.
   */
  public final void showInputError() {
	AlertForm alertForm = new AlertForm(a.b.a.g.g.a().b("auth_code_input_error",
		""));
	alertForm.f(new RetryCodeCommand(this, a.b.a.g.g.a().b("ok",
		"")));
	alertForm.b_();
  }

  public final void showOtherError() {
	AlertForm alertForm = new AlertForm(a.b.a.g.g.a().b("auth_code_other_error",
		""));
	alertForm.f(new ReloadCodeCommand(this, a.b.a.g.g.a().b("ok",
		"")));
	alertForm.b_();
  }

  /**
   * Downloads a fresh image for the same session without touching pendingChecks.
   */
  public final void refreshCheckPicture() {
	try {
	  String address =
		  "http://checkcode.example/app/checkcode?sessionID=" +
		  sessionId;
	  a.b.a.u picture = MessageRecord.downloadResource(address);
	  tipLabel.a(picture);
	}
	catch (Exception ex) {

	  ex.printStackTrace();

	}
  }

  static a.b.a.ap getCodeInput(CheckCodeForm form) {
	return form.codeInput;
  }

  static String getSessionId(CheckCodeForm form) {
	return form.sessionId;
  }

  static boolean isInUse(CheckCodeForm form) {
	return form.inUse;
  }
}
