/*
 * Builds the add-friend screen with two labelled rows: an account-type choice offering two
 * localized options and a username field. Both input fields share one border style and one size.
 * The rows are centred with margins computed from the screen size. Back and add commands are
 * registered last. Static accessors give other classes in the package access to the private choice
 * and field.
 */
package app.account;

import a.b.a.c_2;
import a.b.a.f_2;

public final class AddFriendForm
	extends BaseForm
{
	private c_2 accountTypeChoice;
	private a.b.a.ao usernameField;
	private f_2 backCommand;
	private f_2 addFriendCommand;
	private a.b.a.g.g resources = a.b.a.g.g.a();

	/**
	 * Default constructor
	 */
	public AddFriendForm()
	{
		super(a.b.a.g.g.a().b("addFriend", ""));
		final String[] accountTypes = {
			resources.b("taobao", ""),
			resources.b("alibaba", "")};
		// One border style object is shared by both input fields.
		a.b.a.g.a_2 borderStyle = a.b.a.g.a_2.d(16737792, 16737792);
		a.b.a.g.b lookAndFeel = a.b.a.g.g.a().b();
		// Field width fits seven characters plus a style value and 10 px; e.g. a style value of 20
		// and fontSize 8 give 20 + 56 + 10 = 86.
		int fieldWidth = lookAndFeel.c()[0].d() + (AppMain.fontSize * 7) + 10;
		// Height follows the font but never drops below 20 px; e.g. fontHeight 16 gives 20 and
		// fontHeight 24 gives 24.
		int fieldHeight = (AppMain.fontHeight > 20) ? AppMain.fontHeight : 20 ;
		// A single dimension object sizes both fields.
		a.b.a.c.a_2 dimension = new a.b.a.c.a_2(fieldWidth, fieldHeight);
		accountTypeChoice = new
			AccountChoice(this, accountTypes);
		accountTypeChoice.af().a(borderStyle);
		accountTypeChoice.a(dimension);
		accountTypeChoice.a_(false);
		accountTypeChoice.a(new TitlePanel(this));
		usernameField = new UsernameField(this, "");
		usernameField.d("txa_password");
		usernameField.af().a(borderStyle);
		usernameField.a(dimension);
		usernameField.c(true);
		usernameField.o(false);
		usernameField.b(dimension);
		usernameField.m(1);
		usernameField.p(false);
		usernameField.o(20);

		final a.b.a.w accountTypeLabel = new a.b.a.w(resources.b("accounttype", ""));
		accountTypeLabel.d(4);
		AppMain.copyStyle(accountTypeLabel.r(), AppMain.insets);
		int labelWidth = accountTypeLabel.D();
		a.b.a.g.e layoutParams = new a.b.a.g.e();
		// Centres label plus field horizontally; e.g. screenWidth 240, fieldWidth 86 and
		// labelWidth 60 give (240 - 86 - 60) / 2 = 47 px on each side.
		int marginLeft = (AppMain.screenWidth - fieldWidth - labelWidth) / 2;
		// Top margin splits the height left after two fixed 30 px bands and both rows into thirds;
		// e.g. screenHeight 320 and fieldHeight 20 give (320 - 60 - 40) / 3 = 73.
		layoutParams.a((AppMain.screenHeight - 30 - 30 - (2 * fieldHeight)) / 3,
					   0,
					   marginLeft,
					   marginLeft);
		layoutParams.b(0, 0, 0, 0);
		a.b.a.i rows = new a.b.a.i(new a.b.a.e.b(2));
		a(new a.b.a.e.a_2());
		a.b.a.i accountTypeField = AppMain.createField(resources.b("accounttype", ""),
												 accountTypeChoice, labelWidth);
		// Both rows get the same layout parameters so their labels and fields line up.
		AppMain.copyStyle(accountTypeField.r(), layoutParams);
		rows.f(accountTypeField);
		a.b.a.i usernameGroup =
			AppMain.createField(resources.b("username", ""), usernameField,
								labelWidth);
		AppMain.copyStyle(usernameGroup.r(), layoutParams);
		rows.f(usernameGroup);
		usernameField.r().a(1, 5);
		usernameField.af().a(1, 5);
		a("Center", rows);
		a.b.a.g.g localization = a.b.a.g.g.a();
		// The back command is given no owner; it always returns to the main screen.
		backCommand = new ReturnCommand(null,
									  localization.b("back", ""));
		addFriendCommand = new AddFriendCommand(this,
												localization.b("addFriend", ""),
												localization);
		// Must run after both commands are constructed, since it registers them.
		setupCommands();

	}

	/**
	 * Setup the commands for the current screen
	 */
	protected final void setupCommands()
	{
		// Registration order is back first, then add.
		bc();
		f(backCommand);
		f(addFriendCommand);
	}

	static c_2 getAccountTypeChoice(AddFriendForm form)
	{
		return form.accountTypeChoice;
	}

	static a.b.a.ao getUsernameField(AddFriendForm form)
	{
		return form.usernameField;
	}

}
