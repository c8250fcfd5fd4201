/*
 * Shows system messages one at a time. A header shows sys_msg(current/total), and the title,
 * detail and reason labels are filled from the message at currentIndex. Opening a message removes
 * the matching notice from LoginSettings' content panel. c_() resets to the first message before
 * showing the screen. a_() refreshes the counter and details, adds the back command again and
 * repaints. The message Vector is fetched once, in the constructor, from the app context's message
 * store.
 */
package app.login;

import app.chat.store.AppContext;
import app.chat.store.ContactEntry;
import app.chat.store.MessageInfo;

import java.util.Vector;

/**
 * 系统消息
 *
 */
public final class SysMsgScreen extends BaseScreen {
    public SysMsgScreen() {
		super();

		messages = null;
		titleForm = null;
		detailLabel = null;
		reasonLabel = null;

		strings = a.b.a.g.g.a();
		
	    titleForm = new a.b.a.w();
	    titleForm.f("sys_type");

	    detailLabel = new a.b.a.ao();
	    reasonLabel = new a.b.a.ao();

	    detailLabel.r().a((a.b.a.g.a_2) null);
	    reasonLabel.r().a((a.b.a.g.a_2) null);

	    detailLabel.af().a((a.b.a.g.a_2) null);
	    reasonLabel.af().a((a.b.a.g.a_2) null);

	    detailLabel.r().c(0);
	    detailLabel.af().c(0);

	    reasonLabel.r().c(0);
	    reasonLabel.af().c(0);

	    detailLabel.af().b(16777215);
	    reasonLabel.af().b(16777215);

	    detailLabel.g(false);
	    reasonLabel.g(false);

	    detailLabel.r(false);
	    reasonLabel.r(false);


	    detailLabel.r().a(3, 15);
	    reasonLabel.r().a(3, 15);
	    contentPanel.a(new a.b.a.e.b(2));
	    detailLabel.r().b(16777215);
	    reasonLabel.r().b(16768633);
	    contentPanel.f(titleForm);
	    contentPanel.f(detailLabel);
	    contentPanel.f(reasonLabel);
	    
	    q(false);	    
	    
		messages = AppContext.getInstance().getMessageStore().getMessages();
		
		if (messages != null) {
			// Cached total; refreshCounter updates it whenever the list is non-empty.
			count = messages.size();
		}
		else {
			count = 0;
		}

		addBackCommand();
	}

    /**
     * 刷新标题中的消息计数
     */
    private void refreshCounter() {
		// The position is one-based, so index 2 of 5 messages shows (3/5). For a null or empty
		// list, current becomes 0 and count keeps its last value.
		int current = this.currentIndex + 1;
		
		if (messages == null) {
			current = 0;
		}
		else if (messages.size() == 0) {
			current = 0;
		}
		else {
			this.count = messages.size();
		}
		
		String cnt = strings.b("sys_msg", "") + "(" + current + "/" + count + ")";
		titleLabel.c(cnt);
	}

	/**
     * 详细信息
     */
    private void refreshDetails() {
		String lab = "";
		String msg = "";
		String reason = "";
		
		// An index at or past the end leaves all three strings empty, which clears the labels.
		if (messages != null && this.currentIndex < messages.size()) {
			MessageInfo mi = (MessageInfo) messages.elementAt(this.currentIndex);
	
			if (mi != null) {
				/* remove the item in opening */
				Vector notices = LoginSettings.getInstance().contentPanel.items;

				int matchingIndex = 0;
				// Removes only the first notice with the same id and an equal key string, then
				// stops.
				for (matchingIndex = 0; matchingIndex < notices.size(); matchingIndex++) {
					MessageInfo cmi = (MessageInfo) notices.elementAt(matchingIndex);

					if ((cmi.getId() == mi.getId()) && (cmi.getKey().equals(mi.getKey()))) {
						notices.removeElementAt(matchingIndex);
						break;
					}
				}
				
				int type = mi.getType();
				
				// The detail label is set to g(true) only for CODE_SUB_NOTICE, which shows the raw
				// text. Every other type composes its text from localized pieces.
				detailLabel.g(false);
	
				if (type == MessageInfo.CODE_SUB_NOTICE) {
					msg = mi.getText();
	
					detailLabel.g(true);
					detailLabel.p(false);
				}
				else if (type == MessageInfo.CODE_ADDED_YOU) {
					// Each add-related branch shows the contact as its key with the prefix
					// stripped, followed by the formatted platform in parentheses.
					lab = strings.b("add", "") + strings.b("linkman", "") + strings.b("success", "") + ":";
					msg = ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("add_succ_tip", "");
				}
				else if (type == MessageInfo.CODE_ADD_REJECTED) {
					lab = strings.b("add", "") + strings.b("linkman", "") + strings.b("reject", "") + ":";
					msg = ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("reject_tip", "");
					// A reason line is built only for rejections, incoming add requests and
					// failures; other types leave it empty.
					reason = strings.b("reject", "") + strings.b("reason", "") + ":" + mi.getText();
				}
				else if (type == MessageInfo.CODE_ADD_ACCEPTED) {
					lab = strings.b("add", "") + strings.b("linkman", "") + strings.b("success", "") + ":";
					msg = strings.b("add", "") + strings.b("linkman", "") + ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("success", "");
				}
				else if (type == MessageInfo.CODE_WANTS_TO_ADD) {
					lab = strings.b("linkman", "") + strings.b("request", "") + ":";
					msg = ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("want_add_tip", "");
					reason = strings.b("add", "") + strings.b("reason", "") + ":" + mi.getText();
				}
				else if (type == MessageInfo.CODE_ADD_OK) {
					lab = strings.b("add", "") + strings.b("success", "") + ":";
					msg = strings.b("add", "") + strings.b("linkman", "") + ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("success", "");
				}
				else if (type == MessageInfo.CODE_ADD_FAILED) {
					lab = strings.b("add", "") + strings.b("failed", "") + ":";
					msg = strings.b("add", "") + strings.b("linkman", "") + ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("failed", "");
					reason = strings.b("failed", "") + strings.b("reason", "") + ":" + mi.getText();
				}
				else if (type == MessageInfo.CODE_ADD_NEEDS_VERIFY) {
					lab = strings.b("add", "") + strings.b("verify", "") + ":";
					msg = strings.b("add", "") + strings.b("linkman", "") + ContactEntry.stripPrefix(mi.getKey()) + "(" + PlatformFormatter.format(ContactEntry.platformOf(mi.getKey())) + ")" + strings.b("need_verify_tip", "");
				}
			}
		}
		
		// String concatenation never yields null. Only msg can skip its update, when a
		// CODE_SUB_NOTICE message has null text, and the detail label then keeps its previous
		// text.
		if (lab != null) {
		    titleForm.c(lab);
		}
	
		if (msg != null) {
			detailLabel.b(msg);
		}
		
		if (reason != null) {
			reasonLabel.b(reason);
		}
	}

    public final void c_() {
    	// Resetting before super.c_() makes every showing start at the first message.
    	this.currentIndex = 0;
    	
		refreshCounter();
		refreshDetails();
		super.c_();
	}

	/**
	 * 刷新计数与详情并重绘
	 */
	protected final void a_(int param) {
		refreshCounter();
		refreshDetails();
		
		// Adds the back command again on each refresh, as the constructor does.
		addBackCommand();
		contentPanel.as();
		Z();
	}

    private void addBackCommand() {
		f(new BackCommand(this,
				          a.b.a.g.g.a().b("back", "")));
	}

    private Vector messages;
    private a.b.a.w titleForm;
    private a.b.a.ao detailLabel;
    private a.b.a.ao reasonLabel;
    
    /**
     * Lookups pass "" as the fallback for a missing key.
     */
    private a.b.a.g.g strings;
	
}
