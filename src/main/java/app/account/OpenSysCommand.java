package app.account;

/**
 * Default command on the system-messages entry: opens the system-message pager.
 */
final class OpenSysCommand extends ui.Command {
	private final MainScreen owner;

	OpenSysCommand(MainScreen owner, String label) {
		super(label);
		this.owner = owner;
	}

	public final void a(a.b.a.b.a_2 event) {
		MainScreen.openSelected(owner);
	}
}
