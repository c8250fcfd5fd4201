/*
 * Pages through system notices one at a time, with pageIndex and pageCount inherited from
 * PagedScreen. The constructor copies the messages of the session's log store into its own Vector;
 * addNotice puts new notices at the front and clearMessages empties it. updateTitleText writes a
 * sys_msg title with position and total, and updateMessageView fills the head, message and reason
 * labels by notice type from localized fragments, removing the shown notice from the messages of
 * MainScreen's systemMessages. b_ restarts at the first notice and clears the system-message
 * status and alert.
 */
package app.account;

import app.chat.store.ContactEntry;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;

import java.util.Vector;

public final class SysMessageScreen extends PagedScreen {
    /**
     * Notices in display order; addNotice inserts at index 0, so the latest added notice becomes
     * the first page, and pageCount tracks its size.
     */
    private Vector messages;
    private a.b.a.w headLabel;
    private a.b.a.ao messageLabel;
    private a.b.a.ao reasonLabel;
    private a.b.a.g.g strings;

    public SysMessageScreen() {
        strings = a.b.a.g.g.a();
        headLabel = new a.b.a.w();
        headLabel.d("sys_type");
        messageLabel = new a.b.a.ao();
        reasonLabel = new a.b.a.ao();
        // The message and reason labels get matching settings on r() and af(), except r().b, which
        // gets 16777215 for the message and 16768633 for the reason.
        messageLabel.r().a((a.b.a.g.a_2)null);
        reasonLabel.r().a((a.b.a.g.a_2)null);
        messageLabel.af().a((a.b.a.g.a_2)null);
        reasonLabel.af().a((a.b.a.g.a_2)null);
        messageLabel.r().c(0);
        messageLabel.af().c(0);
        reasonLabel.r().c(0);
        reasonLabel.af().c(0);
        messageLabel.af().b(16777215);
        reasonLabel.af().b(16777215);
        messageLabel.h(false);
        reasonLabel.h(false);
        messageLabel.r(false);
        reasonLabel.r(false);
        messageLabel.r().a(3, 15);
        reasonLabel.r().a(3, 15);
        contentPanel.a(new a.b.a.e.b(2));
        messageLabel.r().b(16777215);
        reasonLabel.r().b(16768633);
        contentPanel.f(headLabel);
        contentPanel.f(messageLabel);
        contentPanel.f(reasonLabel);
        r(false);
        // Elements are copied into a new Vector, so clearMessages and addNotice change only this
        // screen's list, never the store's.
        Vector notices = SessionManager.getInstance().getLogStore().getMessages();
        messages = new Vector(10);
        if (notices != null && notices.size() > 0) {
            for (int index = 0; index < notices.size(); index++) {
                messages.addElement(notices.elementAt(index));
            }
        }
        if (messages == null) {
            messages = new Vector(5);
        }
        int count;
        if (messages != null) {
            count = messages.size();
        }
        else {
            count = 0;
        }
        // pageCount starts as the copied notice count, zero when the store held none.
        super.pageCount = count;
        addBackCommand();
    }

    /**
     * Empties the list and returns to page zero, so the next updateTitleText shows (0/0).
     */
    public final void clearMessages() {
        if (messages != null && messages.size() > 0) {
            messages.removeAllElements();
        }
        super.pageCount = 0;
        super.pageIndex = 0;
    }

    /**
     * Notices of type 0 are dropped; any other is inserted at the front, pageCount is refreshed
     * and MainScreen.onFriendChanged is given systemMessages.
     */
    public final void addNotice(MessageInfo message, int index) {
        if (message.getType() == 0) {
            return;
        }
        if (messages == null) {
            messages = new Vector(10);
        }
        messages.insertElementAt(message, 0);
        super.pageCount = (messages == null) ? 0 : messages.size();
        MainScreen.getInstance().onFriendChanged(MainScreen.getInstance().systemMessages);
    }

    /**
     * Position is pageIndex + 1, or 0 for an empty list, and pageCount is resynced to the list
     * size whenever the list is non-empty. Example: pageIndex 2 with five notices gives the
     * sys_msg text followed by (3/5).
     */
    private void updateTitleText() {
        int index = super.pageIndex + 1;
        if (messages == null) {
            index = 0;
        }
        else if (messages.size() == 0) {
            index = 0;
        }
        else {
            super.pageCount = messages.size();
        }
        String title = new StringBuffer().append(strings.b("sys_msg", "")).append("(").append(index).append("/").append(super.pageCount).append(")").toString();
        super.titleLabel.f(title);
    }

    /**
     * Labels start as empty strings, so when pageIndex has no notice, or the type matches no
     * branch, all three labels are cleared rather than keeping the previous notice's text.
     */
    private void updateMessageView() {
        String label = "";
        String message = "";
        String reason = "";
        MessageInfo item;
        // size >= pageIndex + 1 keeps elementAt in range; with three notices, pageIndex 3 fails it
        // and nothing is shown.
        if (messages != null && messages.size() >= super.pageIndex + 1 && (item = (MessageInfo)messages.elementAt(super.pageIndex)) != null) {
            // drop the shown message from the pending notice list
            Vector items = MainScreen.getInstance().systemMessages.messages;
            for (int index = 0; index < items.size(); index++) {
                MessageInfo other = (MessageInfo)items.elementAt(index);
                // A pending entry matches on equal timestamp and equal key; only the first match
                // is removed, and the loop stops there.
                if (other.getTimestamp() == item.getTimestamp() && other.getKey().equals(item.getKey())) {
                    items.removeElementAt(index);
                    break;
                }
            }
            int type = item.getType();
            // messageLabel.h is called with false for every notice and with true only for a
            // sub-notice, which shows its raw getText value.
            messageLabel.h(false);
            if (type == MessageInfo.CODE_SUB_NOTICE) {
                message = item.getText();
                messageLabel.h(true);
                messageLabel.p(false);
            }
            else if (type == MessageInfo.CODE_ADDED_YOU) {
                // Add-related notices combine localized fragments with the key passed through
                // ContactEntry.stripPrefix and, in parentheses, the type name AddRequestScreen
                // gives for ContactEntry.platformOf of that key.
                label = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(strings.b("success", "")).append(":").toString();
                message = new StringBuffer().append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("add_succ_tip", "")).toString();
            }
            else if (type == MessageInfo.CODE_ADD_REJECTED) {
                label = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(strings.b("reject", "")).append(":").toString();
                message = new StringBuffer().append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("reject_tip", "")).toString();
                // Only rejections, add requests and failures fill the reason line, each from the
                // notice's getText; other types leave it empty.
                reason = new StringBuffer().append(strings.b("reject", "")).append(strings.b("reason", "")).append(":").append(item.getText()).toString();
            }
            else if (type == MessageInfo.CODE_ADD_ACCEPTED) {
                label = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(strings.b("success", "")).append(":").toString();
                message = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("success", "")).toString();
            }
            else if (type == MessageInfo.CODE_WANTS_TO_ADD) {
                label = new StringBuffer().append(strings.b("linkman", "")).append(strings.b("request", "")).append(":").toString();
                message = new StringBuffer().append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("want_add_tip", "")).toString();
                reason = new StringBuffer().append(strings.b("add", "")).append(strings.b("reason", "")).append(":").append(item.getText()).toString();
            }
            else if (type == MessageInfo.CODE_ADD_OK) {
                label = new StringBuffer().append(strings.b("add", "")).append(strings.b("success", "")).append(":").toString();
                message = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("success", "")).toString();
            }
            else if (type == MessageInfo.CODE_ADD_FAILED) {
                label = new StringBuffer().append(strings.b("add", "")).append(strings.b("failed", "")).append(":").toString();
                message = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("failed", "")).toString();
                reason = new StringBuffer().append(strings.b("failed", "")).append(strings.b("reason", "")).append(":").append(item.getText()).toString();
            }
            else if (type == MessageInfo.CODE_ADD_NEEDS_VERIFY) {
                label = new StringBuffer().append(strings.b("add", "")).append(strings.b("verify", "")).append(":").toString();
                message = new StringBuffer().append(strings.b("add", "")).append(strings.b("linkman", "")).append(ContactEntry.stripPrefix(item.getKey())).append("(").append(AddRequestScreen.getTypeName(ContactEntry.platformOf(item.getKey()))).append(")").append(strings.b("need_verify_tip", "")).toString();
            }
        }
        if (label != null) {
            headLabel.f(label);
        }
        if (message != null) {
            messageLabel.b(message);
        }
        if (reason != null) {
            reasonLabel.b(reason);
        }
    }

    /**
     * Opening the screen always restarts at the first notice and renders it, then sets the status
     * of systemMessages to 0 and turns MainScreen's system-message alert off before super.b_ runs.
     */
    public final void b_() {
        super.pageIndex = 0;
        updateTitleText();
        updateMessageView();
        MainScreen.getInstance().systemMessages.setStatus((byte)0);
        MainScreen.getInstance().setSystemMessageAlert(false);
        super.b_();
    }

    /**
     * Rebuilds the title and labels from pageIndex whatever key arrived, then calls
     * contentPanel.as() and Z().
     */
    protected final void a_(int key) {
        updateTitleText();
        updateMessageView();
        contentPanel.as();
        Z();
    }

    private void addBackCommand() {
        f(new SysMessageBackCommand(this, a.b.a.g.g.a().b("back", "")));
    }
}
