package app.account;

/**
 * The name field of the add-friend form; AddFriendCommand reads its text.
 */
final class UsernameField extends a.b.a.ao {

	UsernameField(AddFriendForm form, String text) {
		super(text);
	}
}
