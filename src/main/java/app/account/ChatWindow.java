package app.account;

import app.chat.store.ContactEntry;
import app.chat.store.MessageInfo;
import app.chat.store.MessageStore;
import app.chat.store.SessionManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The chat window, one tab per open conversation. sessions holds the chat partners in tab order,
 * so a tab index is also an index into sessions; each tab shows a column of message bubbles made
 * by AppMain.createMessage, and the text field under the tabs holds the next message. A message
 * that arrives while its tab is not in front counts as unread (the partner's messages vector,
 * MainScreen's unread count and pendingQueue) until its tab is shown.
 */
public final class ChatWindow extends a.b.a.q {
  /** Index of the first conversation row in MainScreen's chat tree (set by MainScreen). */
  public static int firstChatRow = 0;
  /** Tab backgrounds: normal, front tab, tab with unread messages. */
  static a.b.a.u DEFAULT_STYLE = null;
  static a.b.a.u SELECTED_STYLE = null;
  static a.b.a.u ATTENTION_STYLE = null;
  int tabWidth = 70;
  int tabHeight = 32;
  /** The notification icon; FIRE or a tap on it opens what is pending, as on the main screen. */
  public NotificationIcon view = null;
  private final Vector sessions = new Vector();
  private final a.b.a.ak tabs = new a.b.a.ak();
  private final a.b.a.ap input = new a.b.a.ap();
  private final a.b.a.f_2 addFriendCommand;

  public ChatWindow() {
    a.b.a.g.g strings = a.b.a.g.g.a();
    DEFAULT_STYLE = (a.b.a.u) MainScreen.mainTabIcons;
    SELECTED_STYLE = (a.b.a.u) MainScreen.tabSelIcons;
    ATTENTION_STYLE = (a.b.a.u) MainScreen.treeSelBg;
    view = new NotificationIcon(this);
    view.a(new NotificationClickListener(MainScreen.getInstance()));
    tabs.getTabBar().a(new TabProvider(this, tabs));
    input.o(400);
    f(view);
    f(tabs);
    f(input);
    a.b.a.f_2 sendCommand = new ChatSendCommand(this, strings.b("send", ""));
    f(sendCommand);
    setDefaultCommand(sendCommand);
    f(new OpenContactCommand(this, strings.b("linkman", "")));
    addFriendCommand = new ChatAddFriendCommand(this, strings.b("add_friend", ""));
    f(addFriendCommand);
    f(new ClearAllCommand(this, strings.b("clear", "") + strings.b("session", "")));
    f(new RefreshCommand(this, strings.b("refresh", "")));
    b(new ReturnCommand(this, strings.b("back", "")));
    setFocused(input);
  }

  public final Vector getSessions() {
    return sessions;
  }

  public final a.b.a.ak getSessionPane() {
    return tabs;
  }

  static Vector getContacts(ChatWindow screen) {
    return screen.sessions;
  }

  static a.b.a.ak getTabs(ChatWindow screen) {
    return screen.tabs;
  }

  /** Brings the conversation with friend to the front and shows the window. */
  public final void openChat(ContactEntry friend) {
    tabs.setSelectedIndex(open(friend));
    setFocused(input);
    scrollTo(input);  // the newest message sits right above the text field
    b_();
  }

  /** An incoming chat message: shown in its partner's tab, unread unless that tab is in front. */
  public final void addMessage(MessageInfo message) {
    ContactEntry friend = (ContactEntry) MainScreen.friends.get(message.getKey());
    if (friend == null) {
      friend = (ContactEntry) ((Hashtable) SessionManager.getInstance().getFriendStore().getData()).get(message.getKey());
    }
    int index = open(friend);
    append(index, friend.getDisplayName(), message, false);
    if (isShown() && tabs.i() == index) {
      return;
    }
    if (friend.messages == null) {
      friend.messages = new Vector();
    }
    friend.messages.addElement(message);
    MainScreen main = MainScreen.getInstance();
    if (!main.pendingQueue.contains(friend)) {
      main.pendingQueue.addElement(friend);
    }
    main.incrementUnread(1);
    main.onFriendChanged(friend);
    tabs.getTabBar().Z();
  }

  /** The partner's name or status changed: its tab title follows. */
  public final void updateFriend(ContactEntry friend) {
    int index = sessions.indexOf(friend);
    if (index >= 0) {
      ((a.b.a.a_2) tabs.getTabBar().k().getItemAt(index)).f(friend.getDisplayName());
    }
  }

  /** Sends the text of the input field to the partner of the front tab and shows it there. */
  final void send() {
    String text = input.l();
    if (sessions.size() == 0 || text.length() == 0) {
      return;
    }
    int index = tabs.i();
    ContactEntry friend = (ContactEntry) sessions.elementAt(index);
    // MessageStore keeps a conversation newest first: the message stored by this send is element 0.
    MessageStore store = SessionManager.getInstance().getLogStore();
    Vector log = store.getMessagesFor(friend.getKey());
    int count = log == null ? 0 : log.size();
    MainScreen.getInstance().addSystemLog(friend.getKey(), text);
    log = store.getMessagesFor(friend.getKey());
    if (log != null && log.size() > count) {
      append(index, SessionManager.getContactStore().getCurrent().getEncodedDisplayName(),
          (MessageInfo) log.elementAt(0), true);
    }
    input.b("");
  }

  /** The tab of friend, made (and its row added to MainScreen's chat tree) when there is none. */
  private int open(ContactEntry friend) {
    int index = sessions.indexOf(friend);
    if (index >= 0) {
      return index;
    }
    sessions.addElement(friend);
    tabs.addTab(friend.getDisplayName(), new a.b.a.i(new a.b.a.e.b(2)));
    ((a.b.a.a_2) tabs.getTabBar().k().getItemAt(sessions.size() - 1)).putClientProperty("CONTACT", friend);
    MainScreen main = MainScreen.getInstance();
    if (MainScreen.getChatRoot(main).indexOf(null, friend) < 0) {
      MainScreen.getChatRoot(main).addChild(null, friend);
      main.getChatView().rebuild();
    }
    return sessions.size() - 1;
  }

  private void append(int index, String name, MessageInfo message, boolean own) {
    a.b.a.i page = (a.b.a.i) tabs.getTabComponentAt(index);
    a.b.a.g_2 bubble = AppMain.createMessage(name, message.getText(), message.getCalendar(),
        AppMain.maxBubbleWidth, own, false, false);
    page.f(bubble);
    if (tabs.i() == index) {
      scrollTo(input);  // the new bubble sits right above the text field
    }
  }

  /** The conversation in front has been read. */
  private void markRead() {
    if (sessions.size() == 0) {
      return;
    }
    ContactEntry friend = (ContactEntry) sessions.elementAt(tabs.i());
    if (friend.messages == null || friend.messages.size() == 0) {
      return;
    }
    MainScreen main = MainScreen.getInstance();
    main.decrementUnread(friend.messages.size());
    friend.messages.removeAllElements();
    main.pendingQueue.removeElement(friend);
    main.onFriendChanged(friend);
  }

  /** Enables "add as friend" only for a partner outside the friend groups. */
  protected a.b.a.f_2 a(a.b.a.l menu) {
    addFriendCommand.b = sessions.size() > 0
        && ((ContactEntry) sessions.elementAt(tabs.i())).getGroupId() < 0;
    return super.a(menu);
  }

  public final void b_() {
    super.b_();
    markRead();
  }

  /** Key 5 opens what is pending, as on the main screen; LEFT/RIGHT switch tabs from the text field. */
  public final void keyPressed(int key) {
    int action = a.b.a.m.d().f(key);
    if ((key == Canvas.KEY_NUM5 || key == 103) && getFocused() != input) {
      MainScreen.navigate(MainScreen.getInstance());
      return;
    }
    if ((action == Canvas.LEFT || action == Canvas.RIGHT) && getFocused() == input) {
      tabs.keyPressed(key);
      setFocused(input);
      scrollTo(input);
    } else {
      super.keyPressed(key);
    }
    markRead();
  }

  public final void pointerReleased(int x, int y) {
    super.pointerReleased(x, y);
    markRead();
  }
}
