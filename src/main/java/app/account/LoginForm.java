/*
 * Builds and runs the single login screen. The constructor loads the last stored account into
 * currentAccount and lays out rows for account type, user name, password and three options, then
 * creates the menus and a loading screen. currentAccount is the state the whole package shares:
 * helper classes reach it and the widgets through the static accessors, and refreshFields copies
 * it back into the widgets. LoginCommand checks it and starts LoginWorkerThread, while startLogin
 * uses ConnectThread; both threads read the cancelled flag after a short wait. accountSlots holds
 * one entry per account-type slot, and a filled entry's name is listed first.
 */
package app.account;

import app.chat.store.Contact;
import app.chat.store.SessionManager;
import app.ui.CheckBox;
import app.ui.ChoiceBox;
import app.ui.Command;
import app.ui.Component;
import app.ui.Form;
import app.ui.Label;
import app.ui.Panel;
import app.ui.ResourceBytes;
import app.ui.TextArea;
import app.ui.TextEditor;
import app.ui.event.FieldListener;
import app.ui.geom.Dimension;
import app.ui.layout.BorderLayout;
import app.ui.layout.BoxLayout;
import app.ui.model.ChangeListener;
import app.ui.model.ListModel;
import app.ui.style.Background;
import app.ui.style.BitmapFont;
import app.ui.style.Insets;
import app.ui.style.Resources;
import app.ui.util.ResourceFile;

import java.io.IOException;
import java.util.Vector;

public final class LoginForm extends AppForm implements FieldListener {

	private Contact currentAccount = null;	// current logging account
	
	/**
	 * Status label of the loading screen. createLoadingScreen puts a new label here, and as a
	 * public static field it can be changed without a form reference.
	 */
	public static Label loadingStatus = null;

	private ChoiceBox usernameField;		/* user input field */

	private TextArea passwordField;	/* password input field */

	private CheckBox autoLoginBox; /* auto login */

	private CheckBox savePasswordBox; /* save password */

	/**
	 * Mirrors currentAccount.isHiddenLogin() through refreshFields.
	 */
	private CheckBox hiddenLoginBox;

	private ChoiceBox accountTypeChoice; /* choice login account */

	private StatusBar statusBar; /* status line */

	/**
	 * One listener shared by the user name and account type choices, attached after the first
	 * refreshFields.
	 */
	private ChangeListener inputListener;

	// application menu
	private Command loginCommand;

	/**
	 * The commands are created in buildMenus and placed by layoutCommands; any not yet created
	 * when buildMenus throws stay null.
	 */
	private Command registerCommand;

	private Command forgetPasswordCommand;

	private Command helpCommand;

	private Command aboutCommand;

	private Command exitCommand;

	/**
	 * Groups the help and about commands under one menu entry, placed at position 3.
	 */
	private CommandGroup helpMenu;

	// the loading screen shown while a login runs
	private Form loadingScreen = null;

	// record accounts
	private Contact[] accountSlots = new Contact[4];

	/**
	 * Set false before each login starts. The login threads read it after their 100 ms sleep and
	 * skip the login when it is true.
	 */
	private boolean cancelled = false;

	/**
	 * The single form returned by getInstance.
	 */
	private static LoginForm instance = null;

	/**
	 * Creates the form on the first call; later calls return the same object, so every helper
	 * shares its fields.
	 */
	public static LoginForm getInstance() {
		if (instance == null) {
			instance = new LoginForm();
		}
		return instance;
	}

	private LoginForm() {

		try {
			// The stored last account is wrapped in a new Contact. Without one, a type 0 account
			// with an empty name is used, so the code below can read currentAccount.
			currentAccount = SessionManager.getContactStore()
					.getLastAccount();
			if (null != currentAccount) {
				currentAccount = new Contact(currentAccount);
			} else {
				currentAccount = new Contact(0, "");
			}
			try {
				// Every slot starts empty, so getAccountNames lists only stored accounts and the
				// prompt entry.
				for (int slot = 0; slot < accountSlots.length; slot++) {
					accountSlots[slot] = null;
				}
				getTitleBar().setIcon(AppMain.resources.getImage("wangwangicon"));
				getTitleBar().getStyle().setBackgroundImage(AppMain.resources.getImage("menubar_bg"));
				getTitleBar().setAlignment(1);
				getTitleBar().setHeight(30);

				setLayer(new BorderLayout());
				Label mainLogo = new Label();
				mainLogo.setImage(AppMain.iconImage);
				mainLogo.setAlignment(4);
				mainLogo.setHeight(AppMain.iconImage.getHeight());
				// The logo row is added only when AppMain.screenHeight is above 300.
				if (AppMain.screenHeight > 300) {
					add("North", mainLogo);
				}

				Panel mainPanel = new Panel();
				mainPanel.setLayer(new BoxLayout(2));

				add("Center", mainPanel);
				Resources strings = Resources.getInstance();
				setTitle(strings.getString("aliwangwang", "messenger"));

				Background colorStyle = Background.createGradient(0xff6600, 0xff6600);
				BitmapFont fontInBytes = (BitmapFont) Resources.getInstance().getFont();
				// Input width is the first glyph's width plus eight characters plus 10. For
				// example glyph 6 and fontSize 7 give 6 + 56 + 10 = 72.
				int inputWidth = fontInBytes.getGlyphs()[0].getWidth() + AppMain.fontSize * 8 + 10;
				int inputHeight = 20;
				// The height is at least 20 and grows to the font height. For example, fontHeight
				// 16 keeps 20 and fontHeight 24 gives 24.
				if (AppMain.fontHeight > inputHeight) {
					inputHeight = AppMain.fontHeight;
				}

				Dimension fieldSize = new Dimension(inputWidth, inputHeight);
				TextEditor.setClearLabel(strings.getString("clear", "Clear"));

				passwordField = new PasswordField(this, "");
				passwordField.setName("txa_password");
				passwordField.setInputConstraints(65536);
				passwordField.getSelectedStyle().setBackground(colorStyle);
				passwordField.setMinimumSize(fieldSize);
				passwordField.setWidth(inputWidth);
				passwordField.setInputMode(24);
				passwordField.setBorderVisible(false);
				passwordField.setMaximumSize(fieldSize);
				passwordField.setTextAlignment(1);
				passwordField.setSelectable(false);
				passwordField.setWrap(false);
				// Centers the text vertically. With height 20 and fontHeight 16 the top padding is
				// 2, and when the font sets the height it is 0.
				passwordField.setTopPadding((inputHeight - AppMain.fontHeight) / 2);
				passwordField.setAlignment(8);

				// Built after currentAccount is set, because the name list depends on its type.
				usernameField = new UsernameChoice(this,
						getAccountNames());

				usernameField.getSelectedStyle().setBackground(colorStyle);
				usernameField.setMinimumSize(fieldSize);

				usernameField.setEditable(false);
				usernameField.setSelectionListener(new UsernameSelectListener(this));

				// login account type choice
				String[] acctChoices = new String[2];
				acctChoices[0] = strings.getString("taobao", "");
				acctChoices[1] = strings.getString("alibaba", "");
				accountTypeChoice = new AccountTypeChoice(this, new String[]{acctChoices[0], acctChoices[1]});

				accountTypeChoice.setMinimumSize(fieldSize);
				// The account type is used directly as the item index of the two-entry choice.
				accountTypeChoice.setSelectedIndex(currentAccount.getType());
				accountTypeChoice.getSelectedStyle().setBackground(colorStyle);
				accountTypeChoice.setEditable(false);
				accountTypeChoice.setSelectionListener(new AccountTypeSelectListener(this));

				savePasswordBox = new CheckBox(strings
						.getString("opt1", ""));
				savePasswordBox.setChecked(currentAccount.isSavePassword());

				savePasswordBox.getSelectedStyle().setBackground(colorStyle);
				savePasswordBox.getBoxStyle().setBackground(colorStyle);
				savePasswordBox.setTextAlignment(2);

				autoLoginBox = new CheckBox(strings
						.getString("opt2", ""));
				autoLoginBox.setChecked(currentAccount.isAutoLogin());
				autoLoginBox.getSelectedStyle().setBackground(colorStyle);
				autoLoginBox.getBoxStyle().setBackground(colorStyle);
				autoLoginBox.setTextAlignment(4);

				hiddenLoginBox = new CheckBox(strings
						.getString("opt3", ""));
				hiddenLoginBox.setChecked(currentAccount.isHiddenLogin());
				hiddenLoginBox.getSelectedStyle().setBackground(colorStyle);
				hiddenLoginBox.getBoxStyle().setBackground(colorStyle);
				hiddenLoginBox.setTextAlignment(4);

				OptionStateListener stateListener = new OptionStateListener(this);
				autoLoginBox.setStateListener(stateListener);
				hiddenLoginBox.setStateListener(stateListener);
				savePasswordBox.setStateListener(stateListener);

				Insets marginBorders = new Insets();
				Panel row;

				// the label of the first row decides the width of all row labels
				Label rowLabel = new Label(strings
						.getString("accounttype", ""));

				rowLabel.setAlignment(4);
				AppMain.copyStyle(rowLabel.getStyle(), AppMain.insets);

				// The side margin is half the width left after the input and the label, and never
				// below 0. For example, screen 240, input 72 and label 60 give (240 - 72 - 60) / 2
				// = 54. It is passed as the last two margin values of every row.
				int labelWidth = rowLabel.getPreferredWidth();
				int labelRightMargin = (AppMain.screenWidth
						- inputWidth - labelWidth) / 2;
				if (labelRightMargin < 0) {
					labelRightMargin = 0;
				}
				marginBorders.setMargin(8, 0, labelRightMargin,
						labelRightMargin);
				marginBorders.setPadding(0, 0, 0, 0);

				// account type setting
				row = AppMain.createRow(
						strings.getString("accounttype", ""), accountTypeChoice,
						labelWidth);
				AppMain.copyStyle(row.getStyle(), marginBorders);
				mainPanel.append(row);

				// account name setting
				row = AppMain.createRow(
						strings.getString("username", ""), usernameField,
						labelWidth);
				AppMain.copyStyle(row.getStyle(), marginBorders);
				mainPanel.append(row);

				// password setting
				row = AppMain.createRow(
						strings.getString("password", ""), passwordField,
						labelWidth);
				AppMain.copyStyle(row.getStyle(), marginBorders);
				mainPanel.append(row);

				// save password
				row = AppMain.createRow(strings.getString("", ""), savePasswordBox,
						labelWidth);
				AppMain.copyStyle(row.getStyle(), marginBorders);
				AppMain.copyStyle(savePasswordBox.getBoxStyle(), AppMain.insets);
				mainPanel.append(row);

				// auto login
				row = AppMain.createRow(strings.getString("", ""), autoLoginBox,
						labelWidth);
				AppMain.copyStyle(row.getStyle(), marginBorders);
				AppMain.copyStyle(autoLoginBox.getBoxStyle(), AppMain.insets);
				mainPanel.append(row);

				// other item 
				row = AppMain.createRow(strings.getString("", ""), hiddenLoginBox,
						labelWidth);
				AppMain.copyStyle(row.getStyle(), marginBorders);
				AppMain.copyStyle(hiddenLoginBox.getBoxStyle(), AppMain.insets);
				mainPanel.append(row);

				// status item
				statusBar = new StatusBar(this);

				// Fills the password field and the three boxes from currentAccount before the
				// change listener is attached to the two choices.
				refreshFields();

				// listen to user input
				inputListener = new FieldChangeListener(this);
				usernameField.addChangeListener(inputListener);
				accountTypeChoice.addChangeListener(inputListener);

				// menu
				buildMenus();

				// createLoadingScreen, called next, replaces this label with the one it adds to
				// the loading form.
				loadingStatus = new Label();
				getScrollBar().setVisible(false);
				// Stays null if building the loading screen throws, because createLoadingScreen
				// then returns null.
				loadingScreen = createLoadingScreen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}

	}

	public final boolean isCancelled() {
		return cancelled;
	}

	// the argument is ignored, the flag is always set
	public final void setCancelled(boolean cancelled) {
		this.cancelled = true;
	}

	/**
	 * Show password empty error.
	 * 
	 * @param focusTarget
	 *            the component
	 */
	public final void showPasswordEmptyError(Component focusTarget) {
		try {
			statusBar.setText(Resources.getInstance()
					.getString("password_empty", ""));

			statusBar.showFor(3000L);
			refresh();
		} catch (Exception e) {
		}
	}

	// clear status line
	public final void clearStatus(Component focusTarget) {
		try {
			statusBar.setText("");
			statusBar.getStyle().setBackground((Background) null);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the user name list in display order. The slot entry for the current type comes first
	 * if its name is non-empty, then the names of stored accounts of that type with a non-null
	 * account id, then a prompt entry (input_name_tel for type 0, input_name otherwise). For
	 * example, an empty slot and two stored accounts give three items, with the prompt last. With
	 * no stored accounts the list is just the prompt, which LoginCommand checks for. Returns null
	 * if anything throws.
	 */
	private Vector getAccountNames() {
		try {
			Vector names = new Vector();
			if (null != currentAccount) {
				int key = mapAccountType(currentAccount.getType());
				if (accountSlots[key] != null
						&& !accountSlots[key].getName()
								.equals("")) {
					names.addElement(accountSlots[key].getName());
				}
				Vector allAccount = SessionManager
						.getContactStore().getAccounts(currentAccount.getType());
				if (null != allAccount) {
					for (int index = 0; index < allAccount.size(); index++) {
						Contact temp = (Contact) allAccount
								.elementAt(index);
						if (null != temp && null != temp.getAccountId()) {
							names.addElement(temp.getName());
						}
					}
				}
			}
			if (currentAccount.getType() == 0) {
				names.addElement(Resources.getInstance().getString(
						"input_name_tel", ""));
			} else {
				names.addElement(Resources.getInstance().getString(
						"input_name", ""));
			}
			return names;
		} catch (Exception e) {
			return null;
		}
	}

	// maps an account type to its slot in accountSlots
	private static int mapAccountType(int accountType) {
		int key;
		switch (accountType) {
		case 0:
			key = 0;
			break;
		case 1:
			key = 1;
			break;
		case 2:
			key = 2;
			break;
		case 3:
			key = 3;
			break;
		default:
			key = 0;
			break;
		}
		return key;
	}

	/**
	 * Brings the list up to date before showing. A filled slot whose account id matches a stored
	 * account's user id is dropped, the list is rebuilt and item 0 is selected. With an empty
	 * slot, currentAccount becomes a copy of the stored last account if the types match, and the
	 * list is rebuilt. Any throwable is printed and the form is not shown.
	 */
	public final void show() {
		try {
			int key;
			key = mapAccountType(currentAccount.getType());
			if (accountSlots[key] != null) {
				Vector allAccount = SessionManager
						.getContactStore()
						.getAccounts(currentAccount.getType());
				if (null != allAccount) {
					for (int index = 0; index < allAccount.size(); index++) {
						Contact temp = (Contact) allAccount
								.elementAt(index);
						if (temp != null && temp.getUserId() != null
								&& accountSlots[key].getAccountId() != null
								&& temp.getUserId().equals(
										accountSlots[key].getAccountId())) {
							accountSlots[key] = null;
							usernameField
									.setModel(new ListModel(getAccountNames()));
							selectAccount(0);
							break;
						}
					}
				}
			} else {
				Contact lastAccount = SessionManager
						.getContactStore().getLastAccount();
				if (lastAccount != null
						&& lastAccount.getType() == currentAccount
								.getType()) {
					currentAccount = new Contact(
							lastAccount);
				}
				usernameField.setModel(new ListModel(getAccountNames()));
			}
			refreshFields();
			super.show();
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}

	/**
	 * Turns a list position into an account. With a filled slot, item 0 is the slot and item n is
	 * stored account n - 1; without one, item n is stored account n. For example, with the slot
	 * filled, item 2 gives stored account 1. The trailing prompt entry falls out of range and
	 * leaves currentAccount unchanged.
	 */
	private void selectAccount(int itemIndex) {
		try {
			Vector allAccount = SessionManager
					.getContactStore().getAccounts(currentAccount.getType());
			if (allAccount == null) {
				// none saved yet: the slot entry (a typed name) can still be picked again
				allAccount = new Vector();
			}
			int accountItemIndex = itemIndex;
			int key = mapAccountType(currentAccount.getType());
			if (accountSlots[key] != null) {
				accountItemIndex--;
			}
			if (accountItemIndex >= 0 && accountItemIndex < allAccount.size()) {
				Contact temp = (Contact) allAccount
						.elementAt(accountItemIndex);
				if (null != temp) {
					currentAccount = new Contact(temp);
				} else {
					return;
				}
			} else if (accountSlots[key] != null && itemIndex == 0) {
				// The slot object itself becomes currentAccount, so later edits to currentAccount
				// also change the slot entry.
				currentAccount = accountSlots[key];
			} else {
				return;
			}
			// Only reached when currentAccount was replaced.
			refreshFields();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the loading form that LoginCommand shows: a status label, an animation from
	 * /load.res, a tip and a cancel command. Returns null if building throws.
	 */
	private AppForm createLoadingScreen() {
		try {
			Resources strings = Resources.getInstance();
			LoadingForm connectingForm = new LoadingForm(
					this, strings.getString("logining", ""), strings);
			connectingForm.getTitleBar().setAlignment(1);
			ResourceBytes animBytes = null;
			// If /load.res can't be read, animBytes stays null and the animation label is still
			// built with it.
			try {
				ResourceFile loader = ResourceFile.open("/load.res");
				animBytes = loader
						.get("animation");
			} catch (IOException err) {
				err.printStackTrace();
			}
			BoxLayout loadingLayout = new BoxLayout(2);
			connectingForm.setLayer(loadingLayout);
			
			// loading panel
			loadingStatus = null;
			loadingStatus = new Label();
			loadingStatus.setText(strings.getString(
					"read_data", ""));

			connectingForm.append(loadingStatus);

			// logining bar
			Label loadingAnim = new Label(animBytes);
			loadingAnim.getStyle().setPadding(0);
			loadingAnim.setEnabled(true);
			loadingAnim.setAlignment(4);
			connectingForm.append(loadingAnim);

			connectingForm.setScrollable(false);

			// loading tip
			String drawableTitle = DeviceInfo.getPlatformName();
			String produceTitle = DeviceInfo.getProductName();
			String versionTitle = DeviceInfo.getVersionName();
			// The tip shows the platform and product names only when all three DeviceInfo values
			// are non-null; otherwise the tip_1 text is shown.
			if (drawableTitle != null && produceTitle != null
					&& versionTitle != null) {
				TextArea loginTip = new TextArea(drawableTitle
						+ "\n" + produceTitle);
				loginTip.getStyle().setBackground((Background) null);
				loginTip.getStyle().setBackgroundColor(0x3a2f29);
				loginTip.getStyle().setForegroundColor(0xffffff);
				loginTip.setEnabled(false);
				loginTip.setFocusable(false);
				loginTip.setBorderVisible(false);
				connectingForm.append(loginTip);
			} else {
				TextArea loginTip = new TextArea(
						strings.getString("tip_1", ""));
				loginTip.getStyle().setBackground((Background) null);
				loginTip.getStyle().setPadding(0);
				loginTip.getStyle().setForegroundColor(0xffffff);
				loginTip.setEnabled(false);
				loginTip.setFocusable(false);
				loginTip.setBorderVisible(false);
				connectingForm.append(loginTip);

			}

			// cancel command
			CancelLoginCommand connectCancel = new CancelLoginCommand(this,
					strings.getString("cancel", ""));
			connectingForm.addCommand(connectCancel);
			return connectingForm;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Clears the cancel flag, then ConnectThread logs out and logs in again with currentAccount.
	 * With a null account no thread starts, but the flag is still cleared.
	 */
	public final void startLogin() {
		cancelled = false;
		if (currentAccount != null) {
			Thread t = new ConnectThread(this, "login thread");
			t.start();
		}
	}

	/**
	 * Creates the commands and then lays them out; layoutCommands must come last because it reads
	 * the command fields. Any throwable is ignored, which can leave later commands null.
	 */
	private void buildMenus() {
		try {

			Resources strings = Resources.getInstance();
			loginCommand = new LoginCommand(this, strings
					.getString("login", ""));
			registerCommand = new RegisterCommand(this, strings
					.getString("register", ""));
			forgetPasswordCommand = new ForgetPasswordCommand(this, strings
					.getString("forget_password", ""));
			helpCommand = new HelpCommand(this, strings
					.getString("use_help", ""), strings);
			aboutCommand = new AboutCommand(this, strings
					.getString("about", ""), strings);

			exitCommand = new ExitCommand(this, strings
					.getString("exit", ""));

			new BackCommand(this, strings
					.getString("back_1", ""));

			new CommandGroup("LOG", new Command[] {
					new LogFileCommand(this, "FILE"),
					new LogRmsCommand(this, "RMS"),
					new LogBufferCommand(this, "BUFFER"),
					new LogInfoCommand(this, "INFO"),
					new LogWarningCommand(this, "WARNING"),
					new LogErrorCommand(this, "ERROR"),
					new ShowLogCommand(this, "ShowLog"),
					new LogOffCommand(this, "OFF"),
					new ClearLogCommand(this, "Clear"),
					new GetInfoCommand(this, "getInfo") });

			helpMenu = new CommandGroup(Resources.getInstance().getString(
					"help", ""), new Command[] { helpCommand, aboutCommand });
			layoutCommands();
		} catch (Throwable err) {
		}
	}

	/**
	 * Removes existing commands, makes login the default and first command, then places register,
	 * forget password, the help menu and exit at positions 1 to 4.
	 */
	protected final void layoutCommands() {
		removeAllCommands();
		setDefaultCommand(loginCommand);

		setCommand(loginCommand, 0);
		setCommand(registerCommand, 1);
		setCommand(forgetPasswordCommand, 2);
		setCommand(helpMenu, 3);
		setCommand(exitCommand, 4);
	}

	/**
	 * Copies currentAccount into the widgets. The password appears only when save password is set,
	 * and otherwise the field is cleared; each box mirrors its flag. Nothing happens when
	 * currentAccount is null.
	 */
	private void refreshFields() {
		try {
			if (currentAccount == null) {
				return;
			}
			if (currentAccount.isSavePassword()) {
				passwordField.setText(currentAccount.getPassword());
			} else {
				passwordField.setText("");
			}
			if (currentAccount.isAutoLogin()) {
				autoLoginBox.setChecked(true);
			} else {
				autoLoginBox.setChecked(false);
			}
			if (currentAccount.isHiddenLogin()) {
				hiddenLoginBox.setChecked(true);
			} else {
				hiddenLoginBox.setChecked(false);
			}
			if (currentAccount.isSavePassword()) {
				savePasswordBox.setChecked(true);
			} else {
				savePasswordBox.setChecked(false);
			}
			refresh();
		} catch (Throwable err) {

		}
	}

	/**
	 * The package static accessors below take the form as an argument and give the command, thread
	 * and field classes access to private state.
	 */
	static Contact getAccount(LoginForm form) {
		return form.currentAccount;
	}

	static ChoiceBox getUsernameField(LoginForm form) {
		return form.usernameField;
	}

	static void selectAccountAt(LoginForm form, int itemIndex) {
		form.selectAccount(itemIndex);
	}

	static int slotIndexOf(LoginForm form, int accountType) {
		return mapAccountType(accountType);
	}

	static Contact[] getAccountSlots(LoginForm form) {
		return form.accountSlots;
	}

	/**
	 * Replaces currentAccount without touching the widgets, so call updateFields to show the
	 * change; the argument is returned.
	 */
	static Contact setAccount(LoginForm form, Contact account) {
		form.currentAccount = account;
		return account;
	}

	static void updateFields(LoginForm form) {
		form.refreshFields();
	}

	static ChoiceBox getAccountTypeChoice(LoginForm form) {
		return form.accountTypeChoice;
	}

	static Vector listAccountNames(LoginForm form) {
		return form.getAccountNames();
	}

	static CheckBox getSavePasswordBox(LoginForm form) {
		return form.savePasswordBox;
	}

	static CheckBox getHiddenLoginBox(LoginForm form) {
		return form.hiddenLoginBox;
	}

	static CheckBox getAutoLoginBox(LoginForm form) {
		return form.autoLoginBox;
	}

	/**
	 * Sets the flag to the given value. setCancelled(boolean) instead always sets true.
	 */
	static boolean setCancelled(LoginForm form, boolean cancelled) {
		form.cancelled = cancelled;
		return cancelled;
	}

	static boolean isCancelled(LoginForm form) {
		return form.cancelled;
	}

	static TextArea getPasswordField(LoginForm form) {
		return form.passwordField;
	}

	static Form getLoadingScreen(LoginForm form) {
		return form.loadingScreen;
	}
}
