/*
 * Keeps a newest-first list of incoming add requests, shows one request per page with its position
 * in the title, and lets the user act on it through four action commands plus a back command.
 * onRequestReceived replaces any earlier request from the same sender, inserts the new one at
 * index 0 and mirrors it into MainScreen's requestMessages entries, while refreshTips drops
 * whichever request is on screen from those entries. The action commands are rebuilt disabled on
 * every page change and re-enabled whenever the list is non-empty; removeRequest is the shared
 * path they all finish through.
 */
package app.account;

import a.b.a.f_2;
import app.chat.store.ContactEntry;
import app.chat.store.MessageInfo;

import java.util.Vector;

/**
 * Screen that displays pending friend-add requests and provides
 * accept/reject/block actions.
 */
public final class AddRequestScreen extends PagedScreen {
    /**
     * Newest request sits at index 0 and pageIndex indexes into this vector, so pageCount has to
     * be resynchronized after removals; b_ and removeRequest do that.
     */
    Vector requests = null;

    private a.b.a.w headLabel = null;
    private a.b.a.ao requestLabel = null;
    private a.b.a.ao verifyLabel = null;

    private f_2 addAllowCommand = null;   // "Add & allow" button
    private f_2 allowCommand = null;      // "Allow" button
    private f_2 rejectBlackCommand = null;// "Reject & blacklist" button
    private f_2 rejectCommand = null;     // "Reject" button

    /**
     * Static so the static getTypeName can use it; every lookup in this class passes an empty
     * string as the default.
     */
    private static a.b.a.g.g strings = a.b.a.g.g.a();

    public AddRequestScreen() {
        headLabel = new a.b.a.w();
        headLabel.d("sys_type");

        requestLabel = new a.b.a.ao();
        verifyLabel = new a.b.a.ao();

        requestLabel.r().a((a.b.a.g.a_2) null);
        verifyLabel.r().a((a.b.a.g.a_2) null);

        requestLabel.r().c(0);
        verifyLabel.r().c(0);

        requestLabel.r().a(3, 0x0F);
        verifyLabel.r().a(3, 0x0F);

        requestLabel.r().c(0);
        verifyLabel.r().c(0);

        requestLabel.h(false);
        verifyLabel.h(false);

        requestLabel.r().b(0xFFFFFF);
        verifyLabel.r().b(0xFFDE79);

        requestLabel.r(false);
        verifyLabel.r(false);

        contentPanel.a(new a.b.a.e.b(2));
        contentPanel.f(headLabel);
        contentPanel.f(requestLabel);
        contentPanel.f(verifyLabel);

        // Builds the action commands with their b flag cleared; they stay disabled until a request
        // arrives or a is called with a non-empty list.
        buildCommands();

        // The list starts empty, so pageCount is 0 until b_ or removeRequest resynchronizes it.
        requests = new Vector();
        pageCount = requests.size();
    }

    /**
     * The title shows a one-based position over the total, e.g. pageIndex 2 with 5 requests gives
     * (3/5); an empty list shows (0/0) rather than (1/0).
     */
    private void showCount() {
        int current = pageIndex + 1;
        if (requests.size() == 0) {
            current = 0;
        }
        String title = strings.b("request_msg", "") + "(" + current + "/" + requests.size() + ")";
        titleLabel.f(title);
    }

    /**
     * Maps site type codes 0 through 7 to localized names; any other code returns null, which Java
     * string concatenation in the callers turns into the text null.
     */
    public static String getTypeName(int type) {
        String name = null;
        switch (type) {
            case 0:
                name = strings.b("taobao", "");
                break;
            case 1:
                name = strings.b("alibaba", "");
                break;
            case 2:
                name = strings.b("koubei", "");
                break;
            case 3:
                name = strings.b("wangid", "");
                break;
            case 4:
                name = strings.b("yaho", "");
                break;
            case 5:
                name = strings.b("alibaba_net", "");
                break;
            case 6:
                name = strings.b("anonymous", "");
                break;
            case 7:
                name = strings.b("alimama", "");
                break;
        }
        return name;
    }

    /**
     * Renders the request at pageIndex into the three widgets; an out-of-range index or a type
     * other than ADD_REQUEST leaves all three set to empty strings. Showing a request counts as
     * seeing it, so it is taken out of MainScreen's pending tip entries.
     */
    private void refreshTips() {
        MessageInfo request = null;
        if (pageIndex >= 0 && pageIndex < requests.size()) {
            request = (MessageInfo) requests.elementAt(pageIndex);
        }
        // remove from tip list if displayed currently
        if (request != null) {
            if (MainScreen.getInstance().requestMessages.messages.contains(request)) {
                MainScreen.getInstance().requestMessages.messages.removeElement(request);
            }
        }
        String head = "";
        String line1 = "";
        String line2 = "";
        if (request != null) {
            int type = request.getType();
            if (type == MessageInfo.CODE_REQUEST_TIP) {
                head = strings.b("add", "") + strings.b("request", "") + ":";
                String id = ContactEntry.stripPrefix(request.getKey());
                String name = getTypeName(ContactEntry.platformOf(request.getKey()));
                line1 = id + "(" + name + ")" + strings.b("want_add_tip", "");
                line2 = strings.b("verify_info", "") + ":" + AppMain.unescapeHtml(request.getText());
            }
        }
        headLabel.f(head);
        requestLabel.b(line1);
        verifyLabel.b(line2);
    }

    /**
     * Jumps back to the first page, which is the newest request, and resyncs pageCount before
     * delegating, so changes made while the screen was hidden are picked up.
     */
    public void b_() {
        pageCount = requests.size();
        pageIndex = 0;
        showCount();
        refreshTips();
        super.b_();
    }

    /**
     * Only ever turns the four action commands on, when requests exist, before the superclass
     * handles the command list; turning them off happens only in buildCommands and removeRequest.
     */
    protected f_2 a(a.b.a.l cmdList) {
        if (requests.size() > 0) {
            addAllowCommand.b = true;
            allowCommand.b = true;
            rejectCommand.b = true;
            rejectBlackCommand.b = true;
        }
        return super.a(cmdList);
    }

    /**
     * Order matters: the text and title are refreshed first, then buildCommands replaces the
     * commands, which leaves them disabled until a is next called or a request arrives.
     */
    protected void a_(int index) {
        refreshTips();
        showCount();
        buildCommands();
        contentPanel.as();
        Z();
    }

    /**
     * Each call creates fresh command objects in slots 0 to 3 and a fresh back command, then
     * clears their b flag so their handlers ignore presses.
     */
    private void buildCommands() {
        a.b.a.g.g localizer = a.b.a.g.g.a();
        bc();

        addAllowCommand = new AllowAddCommand(this, localizer.b("add_allow", ""));
        allowCommand = new AllowCommand(this, localizer.b("allow", ""));
        rejectCommand = new RejectCommand(this, localizer.b("reject", ""));
        rejectBlackCommand = new RejectBlackCommand(this, localizer.b("reject_black", ""));

        a(addAllowCommand, 0);
        a(allowCommand, 1);
        a(rejectCommand, 2);
        a(rejectBlackCommand, 3);

        addAllowCommand.b = false;
        allowCommand.b = false;
        rejectCommand.b = false;
        rejectBlackCommand.b = false;

        b(new RequestBackCommand(this, localizer.b("back", "")));
    }

    /**
     * Only ADD_REQUEST requests are stored; a request from a sender already in the list replaces
     * the old one, so each sender appears at most once.
     */
    public void onRequestReceived(MessageInfo request) {
        if (request.getType() == MessageInfo.CODE_REQUEST_TIP) {
            if (request.getType() != 0) {
                // Growth cap: with 21 entries the oldest (the last) is removed with its tip entry, so
                // after the insert below there are 21 again, or 20 if the sender was also found.
                if (requests.size() > 20) {
                    MainScreen.getInstance().requestMessages.messages.removeElement(requests.lastElement());
                    requests.removeElementAt(requests.size() - 1);
                }

                int i = 0;
                while (i < requests.size()) {
                    MessageInfo existing = (MessageInfo) requests.elementAt(i);
                    // Senders are matched by id string; only the first match is removed, and its
                    // entry in MainScreen's tip list goes with it.
                    if (existing.getKey().equals(request.getKey())) {
                        requests.removeElementAt(i);
                        if (MainScreen.getInstance().requestMessages.messages.contains(existing)) {
                            MainScreen.getInstance().requestMessages.messages.removeElement(existing);
                        }
                        break;
                    }
                    i++;
                }
                requests.insertElementAt(request, 0);
                MainScreen.getInstance().requestMessages.messages.addElement(request);

                if (requests.size() > 0) {
                    addAllowCommand.b = true;
                    allowCommand.b = true;
                    rejectCommand.b = true;
                    rejectBlackCommand.b = true;
                }
            }
            // The request tree is refreshed for every ADD_REQUEST, including one skipped by the
            // inner type check.
            MainScreen.getInstance().onFriendChanged(MainScreen.getInstance().requestMessages);
        }
    }

    /**
     * Every action command finishes here: the request leaves both this list and MainScreen's tip
     * entries and pageCount is resynced, while pageIndex is left as it was. Once the list is
     * empty, all four commands are disabled so that later presses return early.
     */
    static void removeRequest(AddRequestScreen screen, MessageInfo request) {
        MainScreen.getInstance().requestMessages.messages.removeElement(request);
        screen.requests.removeElement(request);
        screen.pageCount = screen.requests.size();

        if (screen.requests.size() == 0) {
            screen.addAllowCommand.b = false;
            screen.allowCommand.b = false;
            screen.rejectCommand.b = false;
            screen.rejectBlackCommand.b = false;
        }
    }
}
