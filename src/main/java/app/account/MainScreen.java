/*
 * Runs the single main screen of an instant-messaging client. It builds a tabbed view with a
 * contact tree, a chat-session list and, when the configured version type is 0, a shop list, and
 * keeps them in step with events from the session stores. Store events come in through visit and
 * onServerEvent. The group-list and friend-list events each call loadResourcesAndBuild, which
 * waits until both have arrived, then builds the screen once and fills the contact tree on every
 * run. Later events add, move and refresh friend rows through showFriendItem, updateFriendItem,
 * updateGroupMember and onFriendChanged. Unread and alert state is shown by the frame array the
 * notification icon animates, and handleNavigation reads those frames to choose what to open;
 * reset clears the built state so that registerListeners can start a new build.
 */
package app.account;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Control;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import app.data.Slot;
import app.data.Visitor;
import app.chat.store.ContactEntry;
import app.chat.store.Group;
import app.chat.store.MessageStore;
import app.chat.store.MessageInfo;
import app.chat.store.SessionManager;
import app.chat.store.UserInfo;
import app.im.client.packet.AdParser;
import app.im.client.packet.BytePayload;
import app.im.client.packet.DataPacket;
import app.im.client.packet.ErrorPacket;
import app.im.client.packet.MessageRecord;
import app.im.client.packet.TypedMessage;
import ui.Command;
import ui.Component;
import ui.Container;
import ui.Display;
import ui.IconView;
import ui.Label;
import ui.ListView;
import ui.ResourceBytes;
import ui.Screen;
import ui.TabPane;
import app.login.ListEntry;
import ui.event.ItemListener;
import ui.geom.Dimension;
import ui.layout.FixedLayout;
import ui.list.ListModel;
import ui.theme.Localizer;
import ui.theme.Style;

public final class MainScreen extends BaseScreen implements TreeRowFactory, TreeExpandListener, Visitor
{
  /**
   * Created on the first getInstance call and kept for the life of the process; reset clears its
   * contents but never replaces the object.
   */
  private static MainScreen instance = null;
  private Command closeCommand = null;
  private Command unfoldCommand = null;
  private Command closeGroupCommand = null;
  private Command unfoldGroupCommand = null;
  private Command chatCommand = null;
  private Command sendMsgCommand = null;
  private Command chatLogCommand = null;
  private Command moveIntoBlackCommand = null;
  private Command moveOutBlackCommand = null;
  private Command statusOnlineCommand = null;
  private Command statusHideCommand = null;
  private Command statusLeaveCommand = null;
  private Command statusBusyCommand = null;
  private Command showOnlineCommand = null;
  private Command delFriendCommand = null;
  private Command vibrateCommand = null;
  private Command audioCommand = null;
  private Command openChatCommand = null;
  private Command openCommand = null;
  private Command closeSessionCommand = null;
  private Command exitCommand = null;
  private Command addFriendCommand = null;
  private CommandGroup manageMenu = null;
  private CommandGroup settingMenu = null;
  private CommandGroup statusMenu = null;
  private Command changeAccountCommand = null;
  private Command openSysCommand = null;
  private Command deleteSysCommand = null;
  private Command suspendCommand = null;
  private Command cleanCommand = null;
  /**
   * Groups in display order, built from the group store when the group-list event arrives: recent
   * first, stranger second, the default and blacklist groups last. It stays null until then, and
   * loadResourcesAndBuild does nothing while it is null.
   */
  private Vector groups = null;
  /**
   * The friend store's table, looked up by the string key that the blacklist, change and message
   * events carry. It is static and set by the friend-list event, and reset clears it.
   */
  public static Hashtable friends = null;
  /**
   * The group store's table keyed by Long group id, used to find the stranger and blacklist groups
   * by their fixed ids.
   */
  private static Hashtable groupTable = null;
  private TabPane tabs = null;
  /**
   * Set through setSelectedItem by the listener classes; show and onShown reactivate it when it is
   * a ListView.
   */
  private Component selectedItem = null;
  /**
   * The tree node under the selection; updateCommands on tab 1, updateNodeCommands, onShown and
   * openSelected read it, and they fail inside their catch blocks while it is null.
   */
  private TreeNode selectedNode = null;
  /**
   * Contact tree: its top level holds one node per group in the order of groups, and each group
   * node has one child whose data is the group's member Vector.
   */
  private TreeModel contactRoot = null;
  /**
   * Chat tree: a flat list whose first two rows are requestMessages and systemMessages, followed
   * by open sessions.
   */
  private TreeModel chatRoot = null;
  private TreeModel taobaoRoot = null;
  private TreeView contactView = null;
  private TreeView chatView = null;
  private TreeView taobaoView = null;
  /**
   * Tree views indexed by tab: 0 contacts, 1 chats, 2 shops when present. It is sized tabCount at
   * build time, so tabIndex must stay below tabCount when it is used as an index here.
   */
  private TreeView[] lists = null;
  /**
   * The tree view of the selected tab; the key handlers switch it together with tabIndex and the
   * tab pane's selection.
   */
  private TreeView activeList = null;
  private ChatWindow chatWindow = null;
  private AddRequestScreen requestScreen = null;
  public SysMessageScreen sysMessageScreen = null;
  public NotificationIcon notificationIcon = null;
  private static boolean resourcesLoaded = false;
  /**
   * When true, each group list is built on the member vector as it stands; when false, it is built
   * on a copy holding only friends whose online state is 1 (see filterVisible). It starts true and
   * reset sets it back to true.
   */
  private boolean showOnlineOnly = true;
  /**
   * When false, each incoming message or batch starts the MIDI player. It is read from the sound
   * setting at build time.
   */
  private boolean soundMuted = true;
  /**
   * When true, each incoming message or batch vibrates for 1000 ms. It is read from the vibrate
   * setting at build time.
   */
  private boolean vibrateOn = true;
  /**
   * Read and written only through isPendingLogin and setPendingLogin; reset clears it.
   */
  private boolean pendingLogin = false;
  /**
   * Set after the forced-disconnect event; while it is set, showErrorDialog shows nothing. reset
   * clears it.
   */
  private boolean disconnected = false;
  /**
   * Positions of the recent, blacklist, default and stranger groups, both in groups and among the
   * contact tree's top-level nodes. loadResourcesAndBuild reassigns them on every run, and all
   * four are 0 until then.
   */
  public int recentGroupIndex = 0;
  public int blacklistGroupIndex = 0;
  private int defaultGroupIndex = 0;
  public int strangerGroupIndex = 0;
  /**
   * Index of the selected tab, kept in step with activeList and the tab pane by the key handlers
   * and the static setters.
   */
  private int tabIndex = 0;
  /**
   * Count behind the message badge: incrementUnread adds to it, decrementUnread subtracts, and
   * updateBadge shows message frames while it is above zero.
   */
  private int unreadCount = 0;
  /**
   * Friends whose unread chats wait to be opened from the notification icon, oldest first. The
   * constructor creates it, so it survives reset, which only empties it.
   */
  public Vector pendingQueue = null;
  /**
   * Pseudo-contacts holding the pending add requests and the system notices in their messages
   * vectors. They sit in the first two chat rows and are compared by identity throughout this
   * class.
   */
  public ContactEntry requestMessages = null;
  public ContactEntry systemMessages = null;
  /**
   * True when the config version type is 0; it decides whether the third tab and its tree exist.
   */
  private boolean hasTaobao = false;
  /**
   * Shops keyed by title, filled while the shop tab is built; createItem and openSelected look
   * rows up in it.
   */
  public Hashtable taobaoShops = null;
  private UserInfo[] taobaoShopArray = null;
  /**
   * Text parsed by AdParser.parseAdItems when the shop tab is built, so it must be set before the
   * first build with the shop tab.
   */
  public static String shopsData = null;
  /**
   * lastKey is -1 until a key is pressed after the screen was shown.
   */
  private int lastKey = -1;
  /**
   * Set after the one-time part of loadResourcesAndBuild, even when that part threw; reset clears
   * it so that the next login builds again.
   */
  boolean initialized = false;
  /**
   * Set when a forced-update dialog is shown; from then on, the network error events show no
   * dialog.
   */
  private boolean forceUpdate = false;
  /**
   * Relogin attempts since the last successful connection; the type 3 event with code 0 resets it.
   */
  private int reloginCount = 0;
  /**
   * Set when a system notice arrives; it makes handleNavigation and updateBadge consider the
   * system-message page.
   */
  public boolean hasSystemMsg = false;
  /**
   * Set by the update event with code 0 or 1 and consumed by the next show.
   */
  private boolean pendingUpdate = false;
  /**
   * Lock that serializes startMidiPlayer calls, created once in the constructor.
   */
  private Object playerLock = null;
  /**
   * Player for the message sound, built by initMidiPlayer and closed by reset.
   */
  private Player midiPlayer = null;
  private InputStream midiStream = null;
  private PlayerListener playerListener;
  /**
   * Icon frame arrays made by AppMain.sliceIcons; frame 0 is the still icon and the whole array is
   * used for blinking. They are static and loaded once per process.
   */
  public static ResourceBytes[] onlineIcons;
  private static ResourceBytes[] offlineIcons;
  public static ResourceBytes[] busyIcons;
  public static ResourceBytes[] awayIcons;
  private static ResourceBytes[] mobileIcons;
  public static ResourceBytes[] hideIcons;
  public static ResourceBytes[] sysIcons;
  private static ResourceBytes[] sysLogIcons;
  public static ResourceBytes[] msgIcons;
  /**
   * Images built from several tab images, used as the tab bar backgrounds.
   */
  public static ResourceBytes tabSelIcons;
  public static ResourceBytes mainTabIcons;
  private static ResourceBytes mainTabBg;
  private static ResourceBytes[] sysIconsAlt = null;
  private static ResourceBytes[] sysLogIconsAlt = null;
  /**
   * The icon for the user's own status, shown when no alert is running; changeStatus replaces it.
   */
  public ResourceBytes statusIcon = null;
  public static ResourceBytes treeSelBg = null;
  /**
   * Number of tabs: 3 with the shop tab and 2 without. It is set on each first build, and the LEFT
   * and RIGHT keys wrap with it.
   */
  public static int tabCount = 3;
  private Localizer localizer = Localizer.getInstance();
  /**
   * Shared item listener handed to all three tree views.
   */
  private ItemListener viewListener = new ViewListener(this);

  /**
   * Private, so the only instance comes from getInstance. It creates only the pending queue and
   * the player lock, which reset leaves in place; the views and commands are created later by
   * loadResourcesAndBuild.
   */
  private MainScreen()
  {
    try
    {
      this.pendingQueue = new Vector();
      this.playerLock = new Object();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static MainScreen getInstance()
  {
    if (instance == null) {
      instance = new MainScreen();
    }
    return instance;
  }

  /**
   * Null before the first build and again after reset.
   */
  public final AddRequestScreen getRequestScreen() {
    return this.requestScreen;
  }

  /**
   * Prepares the message sound from the Sent.mid resource. Any earlier player is closed first,
   * then a new one is created, set to play once per start, prefetched, set to volume 75 when it
   * offers a VolumeControl, and given a listener. If creation fails, midiPlayer stays null and the
   * method returns early.
   */
  private void initMidiPlayer()
  {
    this.midiStream = getClass().getResourceAsStream("/Sent.mid");
    if (this.midiPlayer != null) {
      this.midiPlayer.close();
      this.midiPlayer = null;
    }
    try
    {
      this.midiPlayer = Manager.createPlayer(this.midiStream, "audio/midi");
    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (MediaException ex) {
      ex.printStackTrace();
    }
    if (this.midiPlayer == null) {
      return;
    }

    // A loop count of 1 means each start plays the sound once.
    this.midiPlayer.setLoopCount(1);
    try
    {
      // Prefetch acquires the player's resources before the first start; a failure is only
      // printed.
      this.midiPlayer.prefetch();
    } catch (MediaException ex) {
      ex.printStackTrace();
    }

    // Only the first VolumeControl found is used; without one, the volume is left at the player's
    // default.
    Control[] controls = ((Controllable)this.midiPlayer).getControls();
    VolumeControl volumeControl = null;
    for (int i = 0; i < controls.length; i++) {
      if ((controls[i] instanceof VolumeControl)) {
        volumeControl = (VolumeControl)controls[i];
        break;
      }
    }
    if (volumeControl != null) {
      volumeControl.setLevel(75);
    }
    this.playerListener = new PlayerEventListener(this);
    this.midiPlayer.addPlayerListener(this.playerListener);
  }

  /**
   * Starts the message sound under playerLock. If no player exists, the call throws inside the try
   * and the exception is printed.
   */
  private void startMidiPlayer()
  {
    synchronized (this.playerLock) {
      try {
        // do not restart a playing sound
        if ((this.midiPlayer != null) && (this.midiPlayer.getState() == Player.STARTED)) {
          return;
        }
        this.midiPlayer.start();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Returns the friend selected in a group's list. Only nodes whose data is a Vector (the member
   * level under a group) qualify, and their view is the ListView whose selected item is returned.
   * A null node, any other node, or a failure gives null.
   */
  private static ContactEntry friendOf(TreeNode node)
  {
    try {
      if ((node == null) || !(node.data instanceof Vector)) {
        return null;
      }
      return (ContactEntry)((ListView)node.view).getSelectedItem();
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * Setting the previous screen first lets the system-message page return to this screen.
   */
  private final void showSystemMessagePage()
  {
    this.sysMessageScreen.setPrevious(getInstance());
    this.sysMessageScreen.show();
  }

  /**
   * Runs for the '5' key, key code 103 and the static navigate helper. With the system frames,
   * pending add requests open the request screen first, and only when there are none does
   * hasSystemMsg open the system-message page. With any other frames, such as the plain status
   * icon, nothing happens.
   */
  private void handleNavigation()
  {
    // The notification icon's running frames record what is pending. Message icons open the
    // oldest queued chat, and element 0 is removed so the queue is first in, first out.
    if (this.notificationIcon.getFrames() == msgIcons) {
      if ((this.pendingQueue != null) && (this.chatWindow != null) && (this.pendingQueue.size() != 0)) {
        ContactEntry friend = (ContactEntry)this.pendingQueue.elementAt(0);
        this.pendingQueue.removeElementAt(0);
        this.chatWindow.openChat(friend);
        return;
      }
    } else if (this.notificationIcon.getFrames() == sysIcons) {
      if ((this.requestMessages.messages != null) && (this.requestMessages.messages.size() > 0)) {
        this.requestScreen.setPrevious(getInstance());
        this.requestScreen.show();
        return;
      }
      if (this.hasSystemMsg) {
        showSystemMessagePage();
      }
    }
  }

  /**
   * Ends a chat session with friend, unless the friend's own group or one of its negative-id
   * groups is the blacklist. The steps: remove the friend from its own group, drop it from the
   * stranger group, clear its messages, remove its chat row and session, and end the session in
   * SessionManager. A null friend does nothing.
   */
  public final void closeSession(ContactEntry friend)
  {
    if (friend == null) {
      return;
    }

    // A group id below 0 means no regular group, so group stays null and only the loop over the
    // friend's extra groups applies.
    Group group = null;
    if (friend.getGroupId() >= 0L) {
      group = (Group)((Hashtable)SessionManager.getInstance().getGroupStore().getData()).get(new Long(friend.getGroupId()));
    }

    // A friend in the blacklist group keeps its session.
    if ((group != null) && (group.index == this.blacklistGroupIndex)) {
      return;
    }
    if (group != null) {
      SessionManager.removeMember(group, friend);
    }

    if ((friend != null) && (friend.getGroups() != null)) {
      int size = friend.getGroups().size();
      for (int i = 0; i < size; i++) {
        Group member = (Group)friend.getGroups().elementAt(i);
        // Among the friend's negative-id groups, blacklist membership cancels the close. Stranger
        // membership is dropped and its row is refreshed.
        if ((member != null) && (member.getId() < 0L)) {
          if (member.index == this.blacklistGroupIndex) {
            return;
          }
          if (member.index == this.strangerGroupIndex) {
            SessionManager.removeMember(member, friend);
            updateFriendItem(friend, member.index);
            break;
          }
        }
      }
    }

    // decrementUnread receives the number of dropped messages, so the unread count falls by that
    // many. Example: 5 unread with 3 dropped leaves 2.
    if ((friend.messages != null) && (friend.messages.size() > 0)) {
      decrementUnread(friend.messages.size());
      friend.messages.removeAllElements();
      friend.messages = null;
      // The group's unread mark follows, so its header no longer blinks for the dropped messages.
      if (group != null) {
        updateGroupMember(group, friend, true);
      }
    }

    // The session pane entry, the chat tree row and the sessions entry are removed together. The
    // tree row is looked up by data rather than by the session index, because chatRoot also holds
    // the request and system rows.
    if (this.chatWindow.getSessions().contains(friend)) {
      int index = this.chatWindow.getSessions().indexOf(friend);
      this.chatWindow.getSessionPane().removeAt(index);
      int pos = this.chatRoot.indexOf(null, friend);
      this.chatRoot.removeChild(null, pos);
      this.chatWindow.getSessions().removeElementAt(index);
    }

    SessionManager.endSession(friend.getKey());
  }

  /**
   * Rebuilds the soft keys for the current tab. Tab 0 gets the contact commands, with unfold as
   * default and exit last. On tab 1, the request row gets open and exit, the system row gets
   * open-system and delete-system plus exit, and any other row gets only exit. Tab 2 gets open and
   * exit. Errors, such as a null selectedNode on tab 1, are printed.
   */
  protected final void updateCommands() {
    try {
      removeAllCommands();
      // The next free command position, advanced after each command added.
      int i = 0;
      switch (this.tabIndex) {
      case 0:
        addCommand(this.unfoldGroupCommand, i++);
        addCommand(this.chatLogCommand, i++);
        addCommand(this.manageMenu, i++);
        addCommand(this.statusMenu, i++);
        addCommand(this.settingMenu, i++);
        addCommand(this.changeAccountCommand, i++);
        setDefaultCommand(this.unfoldCommand);
        addCommand(this.exitCommand, i);
        return;
      case 1:
      {
        ContactEntry tmpFriend = (ContactEntry)this.selectedNode.data;
        if (tmpFriend == this.requestMessages) {
          removeAllCommands();
          break;
        }
        if (tmpFriend == this.systemMessages) {
          removeAllCommands();
          setDefaultCommand(this.openSysCommand);
          addCommand(this.openSysCommand, i++);
          addCommand(this.deleteSysCommand, i++);
        }
        addCommand(this.exitCommand, i);
        return;
      }
      case 2:
        break;
      default:
        addCommand(this.exitCommand, i);
        return;
      }
      setDefaultCommand(this.openCommand);
      addCommand(this.openCommand, i++);
      addCommand(this.exitCommand, i);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final TreeView getChatView()
  {
    return this.chatView;
  }

  /**
   * Handles keys unless a menu is showing, which takes the key instead. The first switch handles
   * the number keys; the cases that break instead of returning then reach the game-action switch.
   * There LEFT and RIGHT change the tab, and any other action goes to the base class. Exceptions
   * are swallowed.
   */
  public final void keyPressed(int key)
  {
    try
    {
      if ((getMenu() != null) && (getMenu().isShowing())) {
        super.keyPressed(key);
        return;
      }

      // Recorded before any handling, so getLastKey reports it even when the key does nothing
      // here.
      this.lastKey = key;
      switch (key) {
      // The '#' key collapses the current group, but only when the selection is a group header.
      case Canvas.KEY_POUND:
        if (this.selectedNode.data instanceof Group) {
          this.activeList.collapse(this.selectedItem);
        }
        break;
      case Canvas.KEY_NUM1:
      {
        // Here the first item is only checked for emptiness; item is then reused by the loop.
        Component item = getFirstItem();
        if (item != null) {
          int index = getItemIndex(getFocused());
          Vector items = getItems();
          int count = 0;
          int temp = 0;
          // The loop stops at the component where the count passes ten, leaving item there and
          // temp as the count before it. If the count never passes ten, item ends as the first
          // component.
          for (int i = index; i >= 0; i--) {
            temp = count;
            item = (Component)items.elementAt(i);
            if ((item instanceof ListView)) {
              if (item.hasFocus()) {
                count += ((ListView)item).getSelectedIndex();
              }
              else
                count += ((ListView)item).getItemCount();
            }
            else {
              count++;
            }
            if (count > 10) { break; }
          }

          if ((item instanceof ListView)) {
            ListView s = (ListView)item;
            if (s.hasFocus())
            {
              // For the '1' key, the selection moves up by about ten rows across lists. Rows are
              // counted backwards from the focused item: above the selection in a focused list,
              // all rows in other lists, and one for any other component. If the focused list is
              // at index 15, the count is 15 > 10 right away with temp 0, so the selection
              // becomes 15 - 10 = 5.
              s.setSelectedIndex(s.getSelectedIndex() - (10 - temp));
              return;
            }
            // When the stopping list is not focused, it gains focus. If the count passed ten, the
            // selection goes 10 - temp rows above the list's last row; otherwise it goes to the
            // last row. Example: temp 4 in a 20-row list gives count 24, so the selection becomes
            // 19 - 6 = 13.
            setFocused(item);
            if (count - 10 > 0) {
              s.setSelectedIndex(s.getModel().getSize() - 1 - (10 - temp));
              return;
            }
            s.setSelectedIndex(s.getModel().getSize() - 1);
            return;
          }
          // A component that is not a list is focused and scrolled into view.
          setFocused(item);
          scrollTo(item);
          return;
        }
        return;
      }
      case Canvas.KEY_NUM3:
      {
        // The '3' key jumps to the first item of the screen.
        Component item = getFirstItem();
        if (item != null) {
          scrollTo(item);
          setFocused(item);
        }
        return;
      }
      case Canvas.KEY_NUM4:
        if (getFirstItem() != null) {
          Component item = getFocused();
          int index = getItemIndex(item);
          Vector items = getItems();
          int count = 0;
          int temp = 0;
          for (int i = index; i < items.size(); i++) {
            temp = count;
            item = (Component)items.elementAt(i);
            if ((item instanceof ListView)) {
              // For the '4' key, rows are counted forward the same way, from the selection to
              // each list's end. In a focused 30-row list at index 5, the count
              // is 25 >= 10, so the selection moves to 5 + 10 - 0 = 15.
              count += ((ListView)item).getItemCount() - ((ListView)item).getSelectedIndex();
            }
            else {
              count++;
            }
            if (count >= 10) {
              break;
            }
          }
          // Past ten, the selection moves 10 - temp rows down. If the count reached exactly ten,
          // or the loop ended early, it moves count - temp - 1 rows, to the last row counted, and
          // zero rows means row 0. Example: a focused 15-row list at row 5 counts exactly 10, so
          // the selection moves to 14.
          setFocused(item);
          if ((item instanceof ListView)) {
            ListView s = (ListView)item;
            if (count > 10) {
              s.setSelectedIndex(s.getSelectedIndex() + 10 - temp);
              return;
            }
            if (count - temp > 0) {
              s.setSelectedIndex(s.getSelectedIndex() + count - temp - 1);
              return;
            }
            s.setSelectedIndex(0);
            return;
          }
          scrollTo(item);
          return;
        }
        return;
      // Key code 103 is handled like '5' and opens what the notification icon points to.
      case Canvas.KEY_NUM5:
      case 103:
        handleNavigation();
        break;
      case Canvas.KEY_NUM6:
      {
        // The '6' key jumps to the last item; when that item is a list, its last row is selected.
        Component item = getLastItem();
        if (item != null) {
          setFocused(item);
          if ((item instanceof ListView)) {
            ListView s = (ListView)item;
            s.setSelectedIndex(s.getModel().getSize() - 1);
            break;
          }
          scrollTo(item);
        }
        break;
      }
      case Canvas.KEY_NUM8:
        // The '8' key switches to the chat tab. That tab is rebuilt from its tree model before it
        // is shown.
        if (this.activeList != this.chatView) {
          this.chatView.removeAllComponents();
          this.chatView.rebuild();
          this.tabs.setSelectedIndex(1);
          this.activeList = this.lists[1];
          this.tabIndex = 1;
        }
        break;
      default:
        break;
      }

      // Number keys that broke out of the first switch also get here and, having no matching game
      // action, reach the base class.
      switch (Display.getInstance().getGameAction(key)) {
      // LEFT goes to the previous tab, wrapping from 0 to tabCount - 1. With two tabs, tab 0 goes
      // to tab 1.
      case Canvas.LEFT:
        if (this.tabIndex > 0) {
          this.tabIndex -= 1;
        }
        else {
          this.tabIndex = (tabCount - 1);
        }
        // activeList and the tab pane are changed together, so that lists and the tab order stay
        // matched.
        this.activeList = this.lists[this.tabIndex];
        this.tabs.setSelectedIndex(this.tabIndex);
        break;
      // RIGHT goes to the next tab, wrapping from the last tab back to 0. lists and the tab pane
      // must both hold tabCount entries.
      case Canvas.RIGHT:
        if (this.tabIndex >= tabCount - 1) {
          this.tabIndex = 0;
        }
        else {
          this.tabIndex += 1;
        }
        if (this.tabIndex < tabCount) {
          this.activeList = this.lists[this.tabIndex];
          this.tabs.setSelectedIndex(this.tabIndex);
          break;
        }
        return;
      default:
        super.keyPressed(key);
        return;
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Builds a group header as name(online/members), for example "Friends(3/10)". A name longer than
   * 21 UTF-8 bytes is cut, and the cut name is also written back to the group, so later calls see
   * it already short. Returns null if anything throws.
   */
  private static String groupLabel(Group group) {
    try {
      String groupName = group.getName();
      String result = "";
      int width = 0;
      // shorten long group names, counting multi-byte characters as two columns
      if (groupName.getBytes("UTF-8").length > 21) {
        // The cut keeps characters while the width stays within this limit, a character of more
        // than two UTF-8 bytes counting as two columns. Example: a 12-character name of 3-byte
        // characters (36 bytes) keeps 7 characters, since the eighth would bring the width to 16.
        int limit = Math.min(groupName.length() << 1, 14);
        for (int i = 0; i < groupName.length(); i++) {
          String ch = groupName.substring(i, i + 1);
          if (ch.getBytes("UTF-8").length > 2) width += 2; else
            width++;
          if (width > limit) break;
          result = result + ch;
        }
        groupName = result;
        group.setName(groupName);
      }
      return groupName + "(" + group.getOnlineCount() + "/" + group.getMemberCount() +
        ")";
    }
    catch (Throwable ex) {
    }
    return null;
  }

  /**
   * Sets the icon of a chat or shop row whose friend is online. The set is chosen by status: 1
   * onlineIcons, 2 busyIcons, 3 to 5 awayIcons, 30 mobileIcons, and any other status onlineIcons.
   * The request and system rows use sysIcons and sysLogIconsAlt. With unread messages the set
   * blinks every 100 ms; otherwise blinking stops and frame 0 is shown. The item must be a
   * ListEntry, and errors are ignored.
   */
  private void applyFriendIcon(ContactEntry friend, Label item) {
    try {
      if ((friend.messages != null) && (friend.messages.size() > 0)) {
        if (friend == this.requestMessages) {
          ((ListEntry)item).startAnimation(100L, sysIcons);
        }
        else if (friend == this.systemMessages) {
          ((ListEntry)item).startAnimation(100L, sysLogIconsAlt);
        }
        else if (friend.getStatus() == 1) {
          ((ListEntry)item).startAnimation(100L, onlineIcons);
        }
        else if (friend.getStatus() == 2) {
          ((ListEntry)item).startAnimation(100L, busyIcons);
        }
        else if ((friend.getStatus() == 3) || (friend.getStatus() == 4) ||
          (friend.getStatus() == 5)) {
          ((ListEntry)item).startAnimation(100L, awayIcons);
        }
        else if (friend.getStatus() == 30) {
          ((ListEntry)item).startAnimation(100L, mobileIcons);
        }
        else {
          ((ListEntry)item).startAnimation(100L, onlineIcons);
        }
      }
      else
      {
        ((ListEntry)item).stopAnimation();
        // Stopping the animation before setting frame 0 keeps a later timer tick from replacing
        // the still icon.
        if (friend == this.requestMessages) {
          item.setIcon(sysIcons[0]);
        }
        else if (friend == this.systemMessages) {
          item.setIcon(sysLogIconsAlt[0]);
        }
        else if (friend.getStatus() == 1) {
          item.setIcon(onlineIcons[0]);
        }
        else if (friend.getStatus() == 2) {
          item.setIcon(busyIcons[0]);
        }
        else if ((friend.getStatus() == 3) || (friend.getStatus() == 4) ||
          (friend.getStatus() == 5)) {
          item.setIcon(awayIcons[0]);
        }
        else if (friend.getStatus() == 30) {
          item.setIcon(mobileIcons[0]);
        }
        else {
          item.setIcon(onlineIcons[0]);
        }
      }
    } catch (Throwable ex) {
    }
  }

  /**
   * Icon choice for rows whose friend is not online. The request and system rows blink their
   * alternate sets while they hold messages and show frame 0 otherwise. Every other friend uses
   * offlineIcons: blinking with unread messages and frame 0 without.
   */
  private void applyOfflineIcon(ContactEntry friend, Label item) {
    try {
      if (friend == this.requestMessages) {
        if ((this.requestMessages.messages != null) &&
          (this.requestMessages.messages.size() > 0))
          ((ListEntry)item).startAnimation(100L, sysIconsAlt);
        else {
          ((ListEntry)item).stopAnimation();
          item.setIcon(sysIconsAlt[0]);
        }
      }
      else if (friend == this.systemMessages) {
        if ((this.systemMessages.messages != null) &&
          (this.systemMessages.messages.size() > 0))
          ((ListEntry)item).startAnimation(100L, sysLogIconsAlt);
        else {
          ((ListEntry)item).stopAnimation();
          item.setIcon(sysLogIconsAlt[0]);
        }
      }
      else if ((friend.messages != null) && (friend.messages.size() > 0))
        ((ListEntry)item).startAnimation(100L, offlineIcons);
      else {
        ((ListEntry)item).stopAnimation();
        item.setIcon(offlineIcons[0]);
      }
    } catch (Throwable ex) {
    }
  }

  /**
   * Makes the component for a tree node, chosen by the view asking. In the contact view, a Group
   * node becomes a header and a member-Vector node becomes one TimedListScreen list; in the chat
   * and shop views, each ContactEntry becomes a ListEntry. Every row gets the selection
   * background, the fixed colors, height 24 and a level indent. Returns null for an empty member
   * list, or on error.
   */
  public final Component createItem(TreeView tv, TreeNode node)
  {
    try {
      Component tmp = null;

      if (tv == this.contactView) {
        if ((node.data instanceof Group)) {
          tmp = new FriendGroupItem(this, (Group)node.data);
          // The header icon follows the node's collapsed flag, so a rebuilt tree shows open groups
          // as open.
          if (!node.collapsed)
            ((FriendGroupItem)tmp).setIcon(TreeView.expandedIcon);
          else {
            ((FriendGroupItem)tmp).setIcon(TreeView.collapsedIcon);
          }
          // Marks that this group node now has a view; showFriendItem and the other updaters read
          // node.view afterwards.
          node.hasView = true;
          tmp.getSelectedStyle().setBgImage(treeSelBg);
          ((FriendGroupItem)tmp).getPressedStyle().setBgImage(treeSelBg);
          tmp.getStyle().setFgColor(16777215);
          tmp.getStyle().setBgColor(0);
          tmp.setHeight(24);
          configureView(tmp.getStyle(), node.level);
          configureView(tmp.getSelectedStyle(), node.level);
          configureView(((FriendGroupItem)tmp).getPressedStyle(), node.level);
          return tmp;
        }
        if ((node.data instanceof Vector)) {
          Vector v = (Vector)node.data;
          if ((v == null) || (v.size() == 0)) {
            return null;
          }

          // The member list's parent node is its group, whose unreadFriends decide whether the new
          // list blinks.
          TreeNode parent = node.parent;
          Group group = null;
          if ((parent.data instanceof Group)) {
            group = (Group)parent.data;
          }

          TimedListScreen itemScreen;
          // With showOnlineOnly true, the list is built on the group's own member vector.
          if (this.showOnlineOnly) {
            itemScreen = new TimedListScreen(this, (Vector)node.data, group);
          }
          else {
            // The filtered copy can be empty, and then the group gets no list at all;
            // showFriendItem and updateGroupMember later expand the group again to build it.
            v = filterVisible((Vector)node.data);
            if (v.size() == 0) {
              return null;
            }
            itemScreen = new TimedListScreen(this, v, group);
          }
          tmp = itemScreen;

          if ((group != null) && (group.unreadFriends != null) &&
            (group.unreadFriends.size() > 0))
            itemScreen.startAnimation(100L);
          return tmp;
        }
        return tmp;
      }
      if (tv == this.chatView) {
        tmp = new ListEntry(this);
        if ((node.data instanceof ContactEntry)) {
          ContactEntry friend = (ContactEntry)node.data;

          // Online state 1 uses the status icons; every other state goes to applyOfflineIcon.
          if (friend.getOnlineState() == 1)
            applyFriendIcon(friend, (ListEntry)tmp);
          else if ((friend.getOnlineState() != 0) &&
            (friend.getOnlineState() != 2))
            applyOfflineIcon(friend, (ListEntry)tmp);
          else {
            applyOfflineIcon(friend, (ListEntry)tmp);
          }

          String label = friend.getName();
          int count = 0;

          // Counts from 1 to 9 are appended as (n), and larger counts as (9+). Example: 12
          // messages show name(9+), and zero adds nothing.
          if (friend == this.requestMessages)
          {
            count = this.requestMessages.messages == null ? 0 : this.requestMessages.messages.size();
            if ((count > 0) && (count <= 9))
            {
              label = label + "(" + count + ")";
            } else if (count > 9)
            {
              label = label + "(9+)";
            }
            ((ListEntry)tmp).setText(label);
          } else if (friend == this.systemMessages) {
            count = this.systemMessages.messages == null ? 0 : this.systemMessages.messages.size();
            if ((count > 0) && (count <= 9))
            {
              label = label + "(" + count + ")";
            } else if (count > 9)
            {
              label = label + "(9+)";
            }
            ((ListEntry)tmp).setText(label);
          }
          else {
            count = friend.messages == null ? 0 : friend.messages.size();
            if ((count > 0) && (count <= 9))
            {
              label = label + "(" + count + ")";
            } else if (count > 9)
            {
              label = label + "(9+)";
            }
            ((ListEntry)tmp).setText(label);
          }
        }

        tmp.getSelectedStyle().setBgImage(treeSelBg);
        ((ListEntry)tmp).getPressedStyle().setBgImage(treeSelBg);
        tmp.getStyle().setFgColor(16777215);
        tmp.getStyle().setBgColor(0);
        tmp.setHeight(24);
        configureView(tmp.getStyle(), node.level);
        configureView(tmp.getSelectedStyle(), node.level);
        configureView(((ListEntry)tmp).getPressedStyle(), node.level);
        return tmp;
      }
      if (tv == this.taobaoView) {
        tmp = new ListEntry(this);
        if ((node.data instanceof ContactEntry)) {
          ContactEntry friend = (ContactEntry)node.data;

          // A name found in the shop table shows that shop's downloaded picture, or offline frame
          // 0 when it has none; other names fall back to the status icons.
          if (this.taobaoShops.containsKey(friend.getName())) {
            UserInfo shop = (UserInfo)this.taobaoShops.get(friend.getName());
            if ((shop != null) && (shop.icon != null)) {
              ((ListEntry)tmp).setIcon(shop.icon);
            }
            else
              ((ListEntry)tmp).setIcon(offlineIcons[0]);
          }
          else if (friend.getOnlineState() == 1) {
            applyFriendIcon(friend, (ListEntry)tmp);
          }
          else if ((friend.getOnlineState() != 0) && (friend.getOnlineState() != 2))
            applyOfflineIcon(friend, (ListEntry)tmp);
          else {
            applyOfflineIcon(friend, (ListEntry)tmp);
          }

          String label = friend.getName();
          ((ListEntry)tmp).setText(label);
        }

        tmp.getSelectedStyle().setBgImage(treeSelBg);
        ((ListEntry)tmp).getPressedStyle().setBgImage(treeSelBg);
        tmp.getStyle().setFgColor(16777215);
        tmp.getStyle().setBgColor(0);
        tmp.setHeight(24);
        configureView(tmp.getStyle(), node.level);
        configureView(tmp.getSelectedStyle(), node.level);
        configureView(((ListEntry)tmp).getPressedStyle(), node.level);
      }

      return tmp;
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Returns a new Vector of the entries whose online state is 1, keeping their order. Null or
   * empty input, or an error, gives null.
   */
  private static Vector filterVisible(Vector v)
  {
    try {
      if ((v == null) || (v.size() == 0)) {
        return null;
      }
      Vector res = new Vector();
      for (int i = 0; i < v.size(); i++) {
        ContactEntry f = (ContactEntry)v.elementAt(i);
        if (f.getOnlineState() == 1) {
          res.addElement(f);
        }
      }

      return res;
    }
    catch (Throwable ex) {
    }
    return null;
  }

  /**
   * Sets a style up as a tree row: no border, zero margins and paddings, and then side 1's padding
   * set to (level - 1) * TreeView.indent. Level 1 rows are therefore flush, and each deeper level
   * shifts by one indent; with an indent of 10, a level 3 row gets 20. Errors are ignored.
   */
  public static void configureView(Style style, int level)
  {
    try {
      style.setBorder(null);
      style.setPadding(0, 0);
      style.setPadding(2, 0);
      style.setMargin(0, 0);
      style.setMargin(2, 0);
      style.setPadding(1, (level - 1) * TreeView.indent);
    }
    catch (Throwable ex) {
    }
  }

  /**
   * Called after a group header collapses. It shows the collapsed icon, makes unfold the default
   * command and unfold-group the first command, and stops the member list's blinking when the
   * group has unread friends. A missing child list or any other error is swallowed.
   */
  public final void onCollapse(Component item) {
    try {
      ((Label)item).setIcon(TreeView.collapsedIcon);
      setDefaultCommand(this.unfoldCommand);
      removeCommand(0);
      addCommand(this.unfoldGroupCommand, 0);
      TreeNode node = (TreeNode)item.getClientProperty("TREE_OBJECT");
      Group group = (Group)node.data;
      // Child 0 of a group node is its member list node, whose view is null while no list was
      // built.
      TreeNode childNode = this.contactRoot.getChild(node, 0);
      TimedListScreen vs = (TimedListScreen)childNode.view;

      if ((group.unreadFriends.size() > 0) && (vs != null)) {
        vs.stopAnimation();
      }
    }
    catch (Throwable ex)
    {
    }
  }

  /**
   * Called after a header expands. Non-group nodes and groups with an empty member vector return
   * early. Otherwise the header blinks every 300 ms and the list every 100 ms while the group has
   * unread friends, and both stop when it has none. The icon and commands then switch to their
   * open forms, and the node is marked open.
   */
  public final void onExpand(Component item) {
    try {
      TreeNode node = (TreeNode)item.getClientProperty("TREE_OBJECT");
      if (!(node.data instanceof Group)) {
        return;
      }
      Group group = (Group)node.data;

      if ((group.getMembers() != null) && (group.getMembers().size() == 0)) {
        return;
      }
      TreeNode childNode = this.contactRoot.getChild(node, 0);
      TimedListScreen vs = (TimedListScreen)childNode.view;
      if (group.unreadFriends.size() > 0) {
        ((FriendGroupItem)node.view).startAnimation(300L);
        if (vs != null)
          vs.startAnimation(100L);
      }
      else {
        ((FriendGroupItem)node.view).stopAnimation();
        if (vs != null) {
          vs.stopAnimation();
        }
      }
      ((Label)item).setIcon(TreeView.expandedIcon);
      setDefaultCommand(this.closeCommand);
      removeCommand(0);
      addCommand(this.closeGroupCommand, 0);
      node.collapsed = false;
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Sorts a notice by type. Types other than ping that lie outside the open system range, or are
   * TYPE_ALERT, concern friends. Everything else, ping included, is stored as a system message,
   * added to the system page and announced with the system alert. Every handled notice ends by
   * starting a SyncThread; a null notice does nothing.
   */
  private void handleNotice(MessageInfo notice)
  {
    if (notice == null) {
      return;
    }
    try
    {
      int type = notice.getType();
      if ((type != MessageInfo.CODE_PING) && ((type <= MessageInfo.CODE_SYSTEM_MIN) || (type >= MessageInfo.CODE_SYSTEM_MAX) ||
        (type == MessageInfo.TYPE_ALERT)))
      {
        if (type == MessageInfo.CODE_NOTIFY) {
          // The verification form is given the current screen and the notice's key as its target.
          VerifyMessageForm ns = new VerifyMessageForm(Display.getInstance().getCurrent());
          ns.setTarget(0, notice.getKey());
        } else if ((type != MessageInfo.CODE_LIST_ITEM) &&
          (type != MessageInfo.CODE_LIST_END))
        {
          // A request notice goes to the request screen, and the request alert starts on both
          // icons.
          this.requestScreen.onRequestReceived(notice);
          setRequestAlert(true);
        }
        else
        {
          // List-item and list-end notices move the friend into the default group and out of the
          // stranger group.
          Hashtable fs = (Hashtable)SessionManager.getInstance().getFriendStore().getData();
          ContactEntry friend = (ContactEntry)fs.get(notice.getKey());
          showFriendItem(friend, this.defaultGroupIndex);
          updateFriendItem(friend, this.strangerGroupIndex);
        }
      }
      else
      {
        this.hasSystemMsg = true;
        this.systemMessages.messages.addElement(notice);
        this.sysMessageScreen.addNotice(notice, 0);
        setSystemMessageAlert(true);
        // onFriendChanged refreshes the system row's icon and its (n) label.
        onFriendChanged(this.systemMessages);
      }

      new SyncThread(this).start();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Passes a batch of messages to the chat window, then vibrates and plays the sound as the
   * settings allow, once per batch rather than per message. A null vector does nothing, and errors
   * are ignored.
   */
  private void receiveMessages(Vector v)
  {
    if (v == null) {
      return;
    }
    try
    {
      for (int i = 0; i < v.size(); i++) {
        MessageInfo notice = (MessageInfo)v.elementAt(i);
        this.chatWindow.addMessage(notice);
      }

      if (this.vibrateOn) {
        Display.getInstance().vibrate(1000);
      }

      if (!this.soundMuted)
        startMidiPlayer();
    }
    catch (Throwable ex) {
    }
  }

  /**
   * Adds friend to the group at top-level index index: to the member vector, and to the list model
   * when the group has a list, in the online-first, sort-key order. A null friend, a missing node,
   * or a friend already in the vector does nothing. Afterwards the list is refreshed when the
   * group is open and visible, and the header's counts are updated.
   */
  public final void showFriendItem(ContactEntry friend, int index) {
    if (friend == null) {
      return;
    }
    try {
      TreeNode node = this.contactRoot.getChild(null, index);
      if (node == null) {
        return;
      }
      Group group = (Group)node.data;
      if (group == null) {
        return;
      }

      TreeNode childNode = this.contactRoot.getChild(node, 0);
      if (childNode == null) {
        return;
      }
      TimedListScreen screen = (TimedListScreen)childNode.view;
      Vector v = (Vector)childNode.data;
      if (v == null) {
        return;
      }
      // The duplicate check uses the member vector, not the list model.
      if (v.contains(friend)) {
        return;
      }
      // The filtered list (showOnlineOnly false) takes online friends only.
      if ((screen != null) && ((this.showOnlineOnly) || (friend.getOnlineState() == 1))) {
        ListModel table = (ListModel)screen.getModel();

        // same ordering as insertSorted: online friends first, then by sort key
        if ((table != null) && (friend != null)) {
          if (friend.getSortKey() == null) {
            friend.setSortKey(TextUtils.sortKey(friend.getName()));
          }
          int j = 0;
          int count = table.getSize();
          for (; j < count; j++) {
            ContactEntry temp = (ContactEntry)table.getItemAt(j);
            // A row is compared only when it is not online, or when the newcomer is in neither
            // state 2 nor 0, so an offline newcomer skips the online rows. Example: into [online
            // a, online c, offline d], an online b lands before c and an offline b before d.
            if ((temp != null) && ((temp.getOnlineState() != 1) ||
              ((friend.getOnlineState() != 2) && (friend.getOnlineState() != 0)))) {
              if ((friend.getOnlineState() == 1) &&
                ((temp.getOnlineState() == 2) || (temp.getOnlineState() == 0)))
              {
                table.insertItemAt(friend, j);
                break;
              }
              if (temp.getSortKey() == null) {
                temp.setSortKey(TextUtils.sortKey(temp.getName()));
              }
              if (temp.getSortKey().compareTo(friend.getSortKey()) > 0) {
                table.insertItemAt(friend, j);
                break;
              }
            }
          }
          // Reaching the end without a place appends the friend.
          if (j == count) {
            table.addItem(friend);
          }
        }

        // With the filtered list, the member vector is separate from the model, so it gets its own
        // ordered insert; with the full list, only the model is changed here.
        if (!this.showOnlineOnly) {
          insertSorted(v, friend);
        }
      }
      else {
        // Without a list (group never opened, or an offline friend for the filtered list), only
        // the member vector is changed.
        insertSorted(v, friend);
      }

      if ((!node.collapsed) && (isVisible()) && (screen != null)) {
        screen.getParent().revalidate();
        screen.getParent().refresh();
      }
      // A group opened while it was empty has no list yet: opening it again builds the list.
      if ((!node.collapsed) && (screen == null)) {
        this.contactView.expand(node.view);
      }

      ((Label)node.view).setText(groupLabel(group));
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Removes friend from the group at top-level index index. First its unread mark is cleared. The
   * row goes from the list model, or from the vector when no list exists, and with the filtered
   * list also from the vector. A friend not found in the vector ends the method before the header
   * is touched. Then the header title and blinking follow the group's unread friends, and the
   * active list is redrawn.
   */
  public final void updateFriendItem(ContactEntry friend, int index) {
    try {
      TreeNode node = this.contactRoot.getChild(null, index);
      if (node == null) {
        return;
      }
      Group group = (Group)node.data;
      if (group == null) {
        return;
      }
      TreeNode childNode = this.contactRoot.getChild(node, 0);
      if (childNode == null) {
        return;
      }
      TimedListScreen screen = (TimedListScreen)childNode.view;
      Vector v = (Vector)childNode.data;
      if (v == null) {
        return;
      }

      // The unread mark goes first, so the header stops blinking for a friend who has left.
      if (group.unreadFriends.contains(friend)) {
        group.unreadFriends.removeElement(friend);
      }

      int count = v.size();
      int index2 = -1;
      for (int j = 0; j < count; j++) {
        ContactEntry temp = (ContactEntry)v.elementAt(j);
        if (temp == friend) {
          index2 = j;
          break;
        }
      }

      if (index2 == -1) {
        return;
      }

      if (screen != null) {
        // The filtered list (showOnlineOnly false) is a copy in its own order, so the friend's row
        // is looked up there; an offline friend has none.
        int row = index2;
        if (!this.showOnlineOnly) {
          row = -1;
          for (int j = 0; j < screen.getModel().getSize(); j++) {
            if (screen.getModel().getItemAt(j) == friend) {
              row = j;
              break;
            }
          }
        }
        if (row != -1) {
          screen.getModel().removeItemAt(row);
        }
      }
      else {
        v.removeElement(friend);
      }

      if (!this.showOnlineOnly) {
        v.removeElement(friend);
      }

      // An open group whose list became empty is collapsed and, when visible, focus moves to its
      // header, so that no empty list stays open.
      if ((!node.collapsed) && (screen != null)) {
        if (screen.getModel().getSize() == 0) {
          this.contactView.collapse(node.view);
          if (isVisible())
            setFocused(node.view);
        }
        else if (isVisible()) {
          screen.getParent().revalidate();
          screen.getParent().refresh();
        }
      }

      ((FriendGroupItem)node.view).setTitle(groupLabel(group));

      if (group.unreadFriends.size() > 0)
        ((FriendGroupItem)node.view).startAnimation(300L);
      else {
        ((FriendGroupItem)node.view).stopAnimation();
      }
      this.activeList.redraw();
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Keeps one group's display in step with friend. It refreshes the header counts and adds or
   * removes friend in unreadFriends by whether it has messages. Header and list then blink or stop
   * to match. With the filtered list, the friend's row is then added or removed by online state; a
   * friend missing from the member vector is inserted through showFriendItem.
   */
  private void updateGroupMember(Group group, ContactEntry friend, boolean b)
  {
    // group.index must match the group's position in the contact tree, which loadResourcesAndBuild
    // sets.
    TreeNode groupTreeNode = this.contactRoot.getChild(null, group.index);

    if (groupTreeNode == null) {
      return;
    }
    if (groupTreeNode.view != null) {
      ((FriendGroupItem)groupTreeNode.view).setTitle(groupLabel(group));
    }

    if ((friend.messages != null) && (friend.messages.size() > 0))
    {
      if (!group.unreadFriends.contains(friend))
      {
        group.unreadFriends.addElement(friend);
      }
    }
    else if (group.unreadFriends.contains(friend)) {
      group.unreadFriends.removeElement(friend);
    }

    // A group without its member node (no member vector added yet) stops here, after its header
    // and unread marks are updated.
    TreeNode node = this.contactRoot.getChild(groupTreeNode, 0);

    if (node == null) {
      return;
    }
    TimedListScreen vs = (TimedListScreen)node.view;
    if (group.unreadFriends.size() > 0) {
      ((FriendGroupItem)groupTreeNode.view).startAnimation(300L);
      if (vs != null)
        vs.startAnimation(100L);
    }
    else {
      ((FriendGroupItem)groupTreeNode.view).stopAnimation();
      if (vs != null) {
        vs.stopAnimation();
      }
    }
    if ((vs != null) && (vs.isVisible())) {
      vs.repaint();
    }

    // With the filtered list, a friend coming online is added to it and a friend going offline is
    // removed. A friend missing from the vector is inserted in order, in either list.
    if ((!this.showOnlineOnly) && (((Vector)node.data).contains(friend))) {
      if (friend.getOnlineState() == 1)
      {
        if (vs == null) {
          // An open group that had no online friend has no list yet: opening it again builds it.
          if (!groupTreeNode.collapsed) {
            this.contactView.expand(groupTreeNode.view);
          }
          return;
        }
        // Rows are matched by identity, so an online friend who already has a row is not added
        // twice.
        int index = -1;
        for (int i = 0; i < vs.getModel().getSize(); i++) {
          ContactEntry temp = (ContactEntry)vs.getModel().getItemAt(i);
          if (temp == friend) {
            index = i;
            break;
          }
        }

        if (index != -1) {
          return;
        }
        if (vs == null) return;
        // addItem appends the row at the end of the list.
        vs.getModel().addItem(friend);
        if ((!groupTreeNode.collapsed) && (isVisible())) {
          vs.getParent().revalidate();
          vs.getParent().refresh();
        }
        return;
      }

      if (vs == null) {
        return;
      }
      int index = -1;
      for (int i = 0; i < vs.getModel().getSize(); i++) {
        ContactEntry temp = (ContactEntry)vs.getModel().getItemAt(i);
        if (temp == friend) {
          index = i;
          break;
        }
      }

      if (index == -1) {
        return;
      }
      // An offline friend's row is removed from the filtered list; an open group left empty then
      // collapses.
      vs.getModel().removeItemAt(index);

      if (!groupTreeNode.collapsed)
      {
        if (vs.getModel().getSize() == 0) {
          this.contactView.collapse(groupTreeNode.view);
          if (isVisible()) {
            setFocused(groupTreeNode.view);
            return;
          }
          return;
        }
        if (isVisible()) {
          vs.getParent().revalidate();
          vs.getParent().refresh();
          return;
        }
      }
      return;
    }

    // A friend missing from its group's vector (one just added) is shown there, also while the
    // group has no list view yet (collapsed or empty): showFriendItem then fills the vector alone.
    if (!((Vector)node.data).contains(friend)) {
      showFriendItem(friend, group.index);
      return;
    }
  }

  /**
   * Carries a change to one friend (status or message count) to each place it appears: the
   * stranger group for a new stranger, its own group, each extra group, and the chat rows whose
   * icon and (n) label are redrawn. Errors are printed.
   */
  public final void onFriendChanged(ContactEntry friend)
  {
    try
    {
      Group g;
      // A stranger is added to the stranger group only if it is not a member yet.
      if ((friend.isStranger()) && (!(g = (Group)groupTable.get(new Long(Group.strangerGroupId))).getMembers().contains(friend))) {
        showFriendItem(friend, this.strangerGroupIndex);
      }

      // The request pseudo-contact and friends with a negative group id skip the own-group update.
      if ((friend != this.requestMessages) &&
        (friend.getGroupId() >= 0L)) {
        updateGroupMember((Group)groupTable.get(new Long(friend.getGroupId())), friend, true);
      }

      if (friend.getGroups() != null) {
        for (int i = 0; i < friend.getGroups().size(); i++) {
          g = (Group)friend.getGroups().elementAt(i);

          // The recent group's list is kept here instead of through updateGroupMember, because its
          // node is found through recentGroupIndex.
          if (g.getId() == Group.recentGroupId)
          {
            TreeNode node = this.contactRoot.getChild(null, this.recentGroupIndex);
            if (node.view != null) {
              ((Label)node.view).setText(groupLabel(g));
            }

            TreeNode childNode = this.contactRoot.getChild(node, 0);
            TimedListScreen vs = null;
            if (childNode != null) {
              vs = (TimedListScreen)childNode.view;
              if ((vs != null) && (vs.isVisible())) {
                vs.repaint();
              }
            }

            // Only the filtered list is kept here: an online friend is appended when it has no
            // row, and an offline friend's row is removed, collapsing an open group left empty.
            if ((!this.showOnlineOnly) && (vs != null)) {
              if (friend.getOnlineState() == 1)
              {
                int index = -1;
                for (int j = 0; j < vs.getModel().getSize(); j++) {
                  ContactEntry temp = (ContactEntry)vs.getModel().getItemAt(j);
                  if (temp == friend) {
                    index = j;
                    break;
                  }
                }

                if (index == -1) {
                  vs.getModel().addItem(friend);
                  if ((!node.collapsed) && (isVisible())) {
                    vs.getParent().revalidate();
                    vs.getParent().refresh();
                  }
                }
                continue;
              }

              int index = -1;
              for (int j = 0; j < vs.getModel().getSize(); j++) {
                ContactEntry temp = (ContactEntry)vs.getModel().getItemAt(j);
                if (temp == friend) {
                  index = j;
                  break;
                }
              }

              if (index != -1) {
                vs.getModel().removeItemAt(index);

                if (!node.collapsed) {
                  if (vs.getModel().getSize() == 0) {
                    this.contactView.collapse(node.view);
                    if (isVisible())
                      setFocused(node.view);
                    continue;
                  }
                  if (isVisible()) {
                    vs.getParent().revalidate();
                    vs.getParent().refresh();
                  }
                }
              }
            }
          }
          else
          {
            updateGroupMember(g, friend, true);
          }
        }
      }

      // Chat rows are matched by identity with node.data, and rows with no view yet are skipped.
      int count = this.chatRoot.getChildren(null).size();
      for (int i = 0; i < count; i++) {
        TreeNode node = this.chatRoot.getChild(null, i);
        if ((node.view == null) || (node.data != friend)) continue;
        Label item = (Label)node.view;

        if (friend.getOnlineState() == 1)
          applyFriendIcon(friend, item);
        else if ((friend.getOnlineState() != 0) &&
          (friend.getOnlineState() != 2))
          applyOfflineIcon(friend, item);
        else {
          applyOfflineIcon(friend, item);
        }

        String label = friend.getName();
        int num = 0;

        if (friend == this.requestMessages)
        {
          num = this.requestMessages.messages == null ? 0 : this.requestMessages.messages.size();
          if ((num > 0) && (num <= 9))
          {
            label = label + "(" + num + ")";
          } else if (num > 9)
          {
            label = label + "(9+)";
          }
          item.setText(label);
        } else if (friend == this.systemMessages) {
          num = this.systemMessages.messages == null ? 0 : this.systemMessages.messages.size();
          if ((num > 0) && (num <= 9))
          {
            label = label + "(" + num + ")";
          } else if (num > 9)
          {
            label = label + "(9+)";
          }
          item.setText(label);
        }
        else {
          num = friend.messages == null ? 0 : friend.messages.size();
          if ((num > 0) && (num <= 9))
          {
            label = label + "(" + num + ")";
          } else if (num > 9)
          {
            label = label + "(9+)";
          }
          item.setText(label);
        }

        // Only visible rows are repainted; hidden ones draw the new icon and label when next
        // shown.
        if (node.view.isVisible())
          node.view.repaint();
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Starts a fresh login cycle. reset first clears the previous build, then this screen listens to
   * the login manager and to the group, friend, log and blacklist stores, whose events come back
   * through visit. Errors are swallowed.
   */
  public final void registerListeners() {
    try {
      reset();
      SessionManager.getLoginManager().addListener(this);
      SessionManager.getInstance().getGroupStore().addListener(this);
      SessionManager.getInstance().getFriendStore().addListener(this);
      SessionManager.getInstance().getLogStore().addListener(this);
      SessionManager.getInstance().getBlacklistStore().addListener(this);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Called by both the group-list and the friend-list events. It proceeds only when both groups
   * and friends are set, so whichever event comes second builds the screen, and it stops when the
   * login form was cancelled. The first run creates icons, commands, tabs, trees and icons on the
   * bar; each run then sets group indexes, sorts members, attaches member vectors, sends the
   * initial status and shows the screen.
   */
  private void loadResourcesAndBuild() {
    try {
      if ((this.groups == null) || (friends == null)) return;
      if (((this.previous instanceof LoginForm)) &&
        (((LoginForm)this.previous).isCancelled())) {
        return;
      }

      if (!this.initialized) {
        try
        {
          // The static icons are loaded once per process; resourcesLoaded is not cleared by reset.
          if (!resourcesLoaded)
            try
            {
              onlineIcons = AppMain.sliceIcons(AppMain.resources.getImage("online"));
              offlineIcons = AppMain.sliceIcons(AppMain.resources.getImage("offline"));
              busyIcons = AppMain.sliceIcons(AppMain.resources.getImage("busy"));
              awayIcons = AppMain.sliceIcons(AppMain.resources.getImage("away"));
              mobileIcons = AppMain.sliceIcons(AppMain.resources.getImage("mobile"));
              hideIcons = AppMain.sliceIcons(AppMain.resources.getImage("hide"));
              sysIcons = AppMain.sliceIcons(AppMain.resources.getImage("sys_icon"));
              sysLogIcons = AppMain.sliceIcons(AppMain.resources.getImage("sys_log_icon"));
              msgIcons = AppMain.sliceIcons(AppMain.resources.getImage("msg_icon"));
              // The same two images are sliced a second time into the alternate arrays.
              sysIconsAlt = AppMain.sliceIcons(AppMain.resources.getImage("sys_icon"));
              sysLogIconsAlt = AppMain.sliceIcons(AppMain.resources.getImage("sys_log_icon"));

              // Frame 1 is set to null in these three arrays, while the alternate copies keep
              // theirs.
              msgIcons[1] = null;
              sysIcons[1] = null;
              sysLogIcons[1] = null;

              AppMain.resources.getImage("system_msg");
              AppMain.resources.getImage("user_msg");

              // The same 70 is used below as the per-tab width when placing tabWidget.
              tabSelIcons = AppMain.composeImage(AppMain.resources.getImage("tab_sel_1"),
                AppMain.resources.getImage("tab_sel_2"), AppMain.resources.getImage("tab_sel_3"), 70);
              mainTabIcons = AppMain.composeImage(AppMain.resources.getImage("main_tab_bg"),
                AppMain.resources.getImage("main_tab_bg"), AppMain.resources.getImage("main_tab_gap"), 70);
              mainTabBg = AppMain.resources.getImage("main_tab_bg");
              treeSelBg = AppMain.resources.getImage("treecell_sel_bg");

              resourcesLoaded = true;
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          initSettings();
          // Both flags come from the stored config, so the labels built below match the saved
          // settings.
          this.vibrateOn = SessionManager.getPreferences().getConfig().getVibrateSetting();
          this.soundMuted = SessionManager.getPreferences().getConfig().getSoundSetting();
          try
          {
            this.chatLogCommand = new ChatLogCommand(this,
              this.localizer.getString("chat_log", ""));
            this.moveIntoBlackCommand = new app.login.MoveIntoBlackCommand(this,
              this.localizer.getString("move_into_black", ""));
            this.delFriendCommand = new DelFriendCommand(this,
              this.localizer.getString("del_friend", ""));
            this.moveOutBlackCommand = new MoveOutBlackCommand(this,
              this.localizer.getString("move_out_black", ""));
            this.addFriendCommand = new AddFriendCommand(this,
              this.localizer.getString("add_friend", ""));
            new FixedSendCommand(this,
              this.localizer.getString("fixed_send", ""));

            String label;
            // The show-friends label is built from showOnlineOnly, which is true on each first
            // build after reset.
            if (this.showOnlineOnly) {
              label = this.localizer.getString("show_online_friend", "");
            } else {
              label = this.localizer.getString("show_all_friend", "");
            }

            this.showOnlineCommand = new ShowOnlineCommand(this,
              label);
            this.statusOnlineCommand = new StatusOnlineCommand(this,
              this.localizer.getString("status_online", ""));
            this.statusBusyCommand = new StatusBusyCommand(this,
              this.localizer.getString("status_busy", ""));
            this.statusHideCommand = new StatusHideCommand(this,
              this.localizer.getString("status_hide", ""));
            this.statusLeaveCommand = new StatusLeaveCommand(this,
              this.localizer.getString("status_leave", ""));

            // The audio label is close plus the audio word while sound plays, and turn-on plus the
            // audio word while it is muted. The vibrate label below works the same way.
            if (!this.soundMuted) {
              label = this.localizer.getString("close", "") +
                this.localizer.getString("tip_audio", "");
            } else {
              label = this.localizer.getString("turn_on", "") +
                this.localizer.getString("tip_audio", "");
            }
            this.audioCommand = new AudioToggleCommand(this, label);

            if (this.vibrateOn) {
              label = this.localizer.getString("close", "") +
                this.localizer.getString("vibrate", "");
            } else {
              label = this.localizer.getString("turn_on", "") +
                this.localizer.getString("vibrate", "");
            }
            this.vibrateCommand = new VibrateToggleCommand(this, label);

            this.closeCommand = new CloseCommand(this,
              this.localizer.getString("close", ""));
            this.unfoldCommand = new UnfoldCommand(this,
              this.localizer.getString("unfold", ""));
            this.closeGroupCommand = new CloseGroupCommand(this,
              this.localizer.getString("close", "") +
              this.localizer.getString("fengzu", ""));
            this.unfoldGroupCommand = new UnfoldGroupCommand(this,
              this.localizer.getString("unfold", "") +
              this.localizer.getString("fengzu", ""));
            this.sendMsgCommand = new OpenCommand(this,
              this.localizer.getString("send", "") +
              this.localizer.getString("msg", ""));
            this.chatCommand = new OpenCommand(this,
              this.localizer.getString("chat", ""));
            this.openChatCommand = new OpenCommand(this,
              this.localizer.getString("open", "") +
              this.localizer.getString("chat", ""));
            this.openCommand = new OpenCommand(this,
              this.localizer.getString("open", ""));
            this.closeSessionCommand = new CloseSessionCommand(this,
              this.localizer.getString("close", "") +
              this.localizer.getString("session", ""));
            this.exitCommand = new ExitMainCommand(this,
              this.localizer.getString("exit", ""));

            new BackMainCommand(this,
              this.localizer.getString("back_1", ""));

            // Entry 0 of this menu is swapped by updateNodeCommands between move-into and move-out
            // of the blacklist, depending on the selected friend.
            this.manageMenu = new CommandGroup(this.localizer.getString("manage", "") +
              this.localizer.getString("friend", ""),
              new Command[] { this.moveIntoBlackCommand,
              this.showOnlineCommand,
              this.addFriendCommand });

            this.statusMenu = new CommandGroup(this.localizer.getString("status_change", ""),
              new Command[] { this.statusOnlineCommand,
              this.statusBusyCommand,
              this.statusLeaveCommand,
              this.statusHideCommand });

            this.suspendCommand = new SuspendCommand(this,
              this.localizer.getString("suspend", ""));

            this.cleanCommand = new CleanUserMsgCommand(this,
              this.localizer.getString("clean_user_msg", ""));
            // The suspend command is offered only when the config enables it.
            if (SessionManager.getPreferences().getConfig().isSuspendEnabled()) {
              this.settingMenu = new CommandGroup(this.localizer.getString("setting", ""),
                new Command[] { this.audioCommand,
                this.vibrateCommand, this.cleanCommand, this.suspendCommand });
            }
            else
            {
              this.settingMenu = new CommandGroup(this.localizer.getString("setting", ""),
                new Command[] { this.audioCommand,
                this.vibrateCommand, this.cleanCommand });
            }

            this.changeAccountCommand = new ChangeAccountCommand(this,
              this.localizer.getString("change_account", ""));

            new CommandGroup("LOG", new Command[] {
              new LogFileOptionCommand(this, "FILE"),
              new LogRmsOptionCommand(this, "RMS"),
              new LogBufferOptionCommand(this, "BUFFER"),
              new LogInfoOptionCommand(this, "INFO"),
              new LogWarningOptionCommand(this, "WARNING"),
              new LogErrorOptionCommand(this, "ERROR"),
              new LogShowOptionCommand(this, "ShowLog"),
              new LogOffOptionCommand(this, "OFF"),
              new LogClearOptionCommand(this, "Clear"),
              new LogReloginOptionCommand(this, "relogin") });

            this.openSysCommand = new OpenSysCommand(this,
              this.localizer.getString("open", ""));

            this.deleteSysCommand = new DeleteSysCommand(this,
              this.localizer.getString("delete", "") +
              this.localizer.getString("sys_msg", ""));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }

          // tabCount is set here, before lists is sized and tabWidget placed, because both depend
          // on it.
          this.hasTaobao = (SessionManager.getPreferences().getConfig().getVersionType() == 0);
          if (this.hasTaobao)
            tabCount = 3;
          else {
            tabCount = 2;
          }
          this.lists = new TreeView[tabCount];

          this.chatWindow = new ChatWindow();
          this.requestScreen = new AddRequestScreen();
          this.sysMessageScreen = new SysMessageScreen();

          // The widget fills the bar to the right of the tabs. Example: on a 240-pixel screen with
          // three tabs, it starts at x 210 and is 30 wide.
          Component tabWidget = new IconView();
          tabWidget.getStyle().setBgImage(mainTabBg);
          tabWidget.setX(70 * tabCount);
          tabWidget.setY(0);
          tabWidget.setPreferredSize(new Dimension(
            AppMain.screenWidth - 70 * tabCount, mainTabBg.getHeight()));

          this.notificationIcon = new NotificationIcon(this);
          this.notificationIcon.setX(AppMain.statusIconX);
          this.notificationIcon.setY(0);
          this.notificationIcon.setPreferredSize(new Dimension(50, 32));

          // On touch screens, the notification icon takes taps through a listener; otherwise it is
          // hidden, and the '5' key reaches the same handling.
          if (Display.getInstance().hasPointerEvents()) {
            this.notificationIcon.setFocusable(false);
            this.notificationIcon.addActionListener(new NotificationClickListener(this));
          }
          else
          {
            this.notificationIcon.setVisible(false);
          }

          setScrollable(false);
          this.tabs = new TabPane();
          this.tabs.addTabListener(new ModeListener(this));

          this.contactRoot = new TreeModel();
          this.contactView = new TreeView(this.contactRoot,
            this,
            this.viewListener, this);
          this.contactView.getStyle().setBgTransparency(255);
          // Top-level nodes follow the order of groups, so group indexes match tree positions.
          this.contactRoot.addChildren(null, this.groups);

          this.chatRoot = new TreeModel();
          this.chatView = new TreeView(this.chatRoot, this,
            this.viewListener, this);
          this.chatView.getStyle().setBgTransparency(getStyle().getBgTransparency());

          // Both pseudo-contacts get an empty messages vector, so the count and icon code can read
          // its size.
          this.requestMessages = new ContactEntry(-1L,
            "cntaobao" +
            this.localizer.getString("request_msg", ""));
          this.requestMessages.messages = new Vector();

          this.systemMessages = new ContactEntry(-1L,
            "cntaobao" +
            this.localizer.getString("sys_msg", ""));
          this.systemMessages.messages = new Vector();

          // The first two chat rows belong to the request and system entries added next.
          ChatWindow.firstChatRow = 2;
          this.chatRoot.addChild(null, this.requestMessages);
          this.chatRoot.addChild(null, this.systemMessages);
          this.chatView.rebuild();

          this.tabs.addTab(this.localizer.getString("wangwang_friend", ""),
            this.contactView);
          this.tabs.addTab(this.localizer.getString("chating_title", ""),
            this.chatView);
          if (this.hasTaobao) {
            this.taobaoRoot = new TreeModel();
            this.taobaoView = new TreeView(this.taobaoRoot, this,
              this.viewListener, this);
            this.taobaoView.getStyle().setBgTransparency(getStyle().getBgTransparency());

            this.taobaoShops = new Hashtable();

            this.taobaoShopArray = AdParser.parseAdItems(shopsData);

            int length = this.taobaoShopArray.length;
            for (int i = 0; i < length; i++) {
              UserInfo shop = this.taobaoShopArray[i];
              if (shop.picUrl != null) {
                try {
                  // Each shop picture is downloaded during the build; a failure leaves the icon
                  // null, and the row then shows offline frame 0.
                  shop.icon = MessageRecord.downloadResource(shop.picUrl);
                }
                catch (Exception ex) {
                  ex.printStackTrace();
                }
              }
              this.taobaoShops.put(
                this.taobaoShopArray[i].title,
                this.taobaoShopArray[i]);
              // One shop row per parsed entry, matched later by name against taobaoShops.
              ContactEntry fc = new ContactEntry(-1L, "cntaobao" + this.taobaoShopArray[i].title);
              this.taobaoRoot.addChild(null, fc);
            }
            this.taobaoView.rebuild();
            this.tabs.addTab(this.localizer.getString("taobao", "\u6dd8\u5b9d\u7f51"),
              this.taobaoView);
          }

          // The tab bar takes no focus; tabs change through its action listener and the LEFT and
          // RIGHT keys.
          this.tabs.getTabBar().setFocusable(false);
          this.tabs.getTabBar().addActionListener(new TabSelectCommand(this,
            this.tabs));
          this.tabs.getTabBar().setCyclic(false);

          // The list order must match the order in which the tabs were added.
          this.lists[0] = this.contactView;
          this.lists[1] = this.chatView;
          if (this.hasTaobao) {
            this.lists[2] = this.taobaoView;
          }

          this.activeList = this.contactView;

          AppMain.copyStyle(this.contactView.getStyle(),
            AppMain.insets);
          AppMain.copyStyle(this.chatView.getStyle(),
            AppMain.insets);
          if (this.hasTaobao) {
            AppMain.copyStyle(this.taobaoView.getStyle(),
              AppMain.insets);
          }

          // The layout leaves 30 pixels below the tab pane.
          setLayout(new FixedLayout(AppMain.screenWidth,
            AppMain.screenHeight - 30));
          this.tabs.setX(0);
          this.tabs.setY(0);
          this.tabs.setPreferredSize(new Dimension(
            AppMain.screenWidth,
            AppMain.screenHeight - 30));

          this.tabs.getTabBar().getSelectedStyle().setBgImage(mainTabIcons);
          this.tabs.getTabBar().getStyle().setBgImage(mainTabIcons);

          AppMain.copyStyle(this.tabs.getStyle(),
            AppMain.insets);

          this.tabs.getStyle().setBgTransparency(getStyle().getBgTransparency());

          addComponent(this.tabs);
          addComponent(tabWidget);
          addComponent(this.notificationIcon);

          // The hidden setting decides both the starting status icon and which status command is
          // marked selected.
          if (SessionManager.getPreferences().getConfig().isHidden()) {
            this.statusIcon = hideIcons[0];
            this.statusHideCommand.selected = true;
            this.statusOnlineCommand.selected = false;
          }
          else {
            this.statusHideCommand.selected = false;
            this.statusOnlineCommand.selected = true;
            this.statusIcon = onlineIcons[0];
          }

          // These calls need the commands, the notification icon and the chat window created
          // above.
          updateCommands();
          showStatusIcon();
          initMidiPlayer();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        // Set even when the build threw, so a later call skips straight to filling the tree.
        this.initialized = true;
      }

      for (int i = 0; i < this.groups.size(); i++) {
        Group g = (Group)this.groups.elementAt(i);
        // Group indexes are reassigned from list order on every build. recentGroupIndex,
        // blacklistGroupIndex, defaultGroupIndex and strangerGroupIndex must be read only after
        // this loop.
        g.index = i;
        if (g.getId() == Group.recentGroupId) {
          this.recentGroupIndex = i;
        } else if (g.getId() == Group.blacklistGroupId) {
          this.blacklistGroupIndex = i;
        } else if (g.getId() == 0L) {
          this.defaultGroupIndex = i;
        } else if (g.getId() == Group.strangerGroupId) {
          this.strangerGroupIndex = i;
        }

        // The recent group keeps the server's order; every other group is sorted by sort key.
        if (g.getId() != Group.recentGroupId) {
          sortFriends(g.getMembers());
        }

        // Each member vector becomes the single child of its group's node, at the same index i.
        this.contactRoot.addChild(this.contactRoot.getChild(null, i),
          g.getMembers());
      }

      this.contactView.rebuild();

      // A cancel that came while the screen was built leaves the login form in place.
      if (((this.previous instanceof LoginForm)) &&
        (((LoginForm)this.previous).isCancelled())) {
        return;
      }

      // Sends the initial status pair, chosen by the hidden setting.
      if (SessionManager.getPreferences().getConfig().isHidden()) {
        SessionManager.setStatus(2, 7);
      }
      else {
        SessionManager.setStatus(1, 30);
      }

      show();
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Moves f to its ordered place in v: removed first if present, then inserted with online friends
   * before those in state 2 or 0, and by sort key within each part. Missing sort keys are computed
   * from names. Null entries are skipped, null input does nothing, and errors are swallowed.
   */
  private static void insertSorted(Vector v, ContactEntry f)
  {
    if ((v == null) || (f == null)) {
      return;
    }
    try {
      if (v.contains(f))
        v.removeElement(f);
      if (f.getSortKey() == null) {
        f.setSortKey(TextUtils.sortKey(f.getName()));
      }

      // online friends go before offline ones, each part ordered by sort key
      int count = v.size();
      int i;
      for (i = 0; i < count; i++) {
        ContactEntry temp = (ContactEntry)v.elementAt(i);
        if (temp == null)
        {
          continue;
        }

        // An offline f skips online entries. Example: into [online a, offline c], an offline b
        // skips a and goes before c, at index 1.
        if ((temp.getOnlineState() != 1) ||
          ((f.getOnlineState() != 2) && (f.getOnlineState() != 0))) {
          if ((f.getOnlineState() == 1) &&
            ((temp.getOnlineState() == 2) || (temp.getOnlineState() == 0)))
          {
            v.insertElementAt(f, i);
            break;
          }
          if (temp.getSortKey() == null) {
            temp.setSortKey(TextUtils.sortKey(temp.getName()));
          }
          if (temp.getSortKey().compareTo(f.getSortKey()) > 0)
          {
            v.insertElementAt(f, i);
            break;
          }
        }
      }

      if (i == count)
        v.addElement(f);
    }
    catch (Throwable ex)
    {
    }
  }

  /**
   * Sorts v from l to r in place by ascending sort key, recursing on the left part and looping on
   * the right. Every key in range must be non-null, which sortFriends ensures. Example: keys [c,
   * a, b] use pivot a, which stays at 0, and the loop then swaps [c, b] into [a, b, c].
   */
  private void quickSort(Vector v, int l, int r) {
    while (true) {
      // atRight holds the element at r and atLeft the element at l. In the two-element case they
      // are swapped when the right key sorts before the left one.
      ContactEntry atRight = (ContactEntry)v.elementAt(r);
      ContactEntry atLeft = (ContactEntry)v.elementAt(l);
      if (r - l <= 0)
        return;
      if (r - l == 1) {
        if (atRight.getSortKey().compareTo(atLeft.getSortKey()) < 0) {
          v.setElementAt(atRight, l);
          v.setElementAt(atLeft, r);
        }
        return;
      }

      // the middle element is the pivot and is parked at the left end
      int middle = (l + r) / 2;
      ContactEntry p = (ContactEntry)v.elementAt(middle);
      v.setElementAt(p, l);
      v.setElementAt(atLeft, middle);
      int l1 = l + 1;
      int r1 = r;
      // l1 moves right past keys not greater than the pivot, and r1 moves left past greater ones.
      // The r1 scan cannot pass l, because the pivot sits there and compares equal to itself.
      while (true) {
        if ((l1 <= r1) &&
          (((ContactEntry)v.elementAt(l1)).getSortKey().compareTo(p.getSortKey()) <= 0)) {
          l1++;
          continue;
        }

        while (p.getSortKey().compareTo(((ContactEntry)v.elementAt(r1)).getSortKey()) < 0) {
          r1--;
        }
        if (l1 < r1) {
          ContactEntry temp = (ContactEntry)v.elementAt(l1);
          v.setElementAt(v.elementAt(r1), l1);
          v.setElementAt(temp, r1);
        }

        // Once the scans meet, the pivot is swapped into r1, its final place, and the two sides
        // are sorted.
        if (l1 >= r1) {
          v.setElementAt(v.elementAt(r1), l);
          v.setElementAt(p, r1);

          if (l < r1 - 1) {
            quickSort(v, l, r1 - 1);
          }

          // the right part is sorted by the next round of the outer loop
          if (r1 + 1 < r) {
            l = r1 + 1;
            break;
          }
          return;
        }
      }
    }
  }

  /**
   * Sorts a member vector by sort key, computing missing keys from names first. Null vectors and
   * vectors of one or no element are left as they are, and an error leaves the vector partly
   * sorted.
   */
  private void sortFriends(Vector friends)
  {
    try
    {
      if ((friends == null) || (friends.size() <= 1)) {
        return;
      }

      int count = friends.size();
      for (int i = 0; i < count; i++) {
        ContactEntry temp = (ContactEntry)friends.elementAt(i);
        if (temp.getSortKey() == null) {
          temp.setSortKey(TextUtils.sortKey(temp.getName()));
        }
      }
      quickSort(friends, 0, friends.size() - 1);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Adds one to unreadCount per call and refreshes the badge while the count is positive.
   */
  public final void incrementUnread(int count)
  {
    try {
      this.unreadCount += 1;

      if (this.unreadCount > 0)
        updateBadge();
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Subtracts count; the badge is refreshed only once the total reaches zero or below, when it
   * falls back to alerts or the status icon.
   */
  public final void decrementUnread(int count)
  {
    try {
      this.unreadCount -= count;

      if (this.unreadCount <= 0) {
        updateBadge();
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Shows the user's status icon on both the notification icon and the chat window's icon, unless
   * an alert is blinking.
   */
  private void showStatusIcon()
  {
    try
    {
      if (!this.notificationIcon.isFlashing())
      {
        this.notificationIcon.setIcon(this.statusIcon);
        this.chatWindow.view.setIcon(this.statusIcon);
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * With on, starts the request frames on both icons unless they are already running. With off, it
   * acts only while those frames run: both icons are reset, then the message badge returns if
   * unread messages remain, or else the status icon.
   */
  public final void setRequestAlert(boolean on)
  {
    try
    {
      if (on)
      {
        if (this.notificationIcon.getFrames() == sysIcons) {
          return;
        }
        this.notificationIcon.startAnimation(300L, sysIcons);
        this.chatWindow.view.startAnimation(300L, sysIcons);
      } else {
        if ((this.notificationIcon == null) ||
          (this.notificationIcon.getFrames() != sysIcons)) {
          return;
        }
        this.notificationIcon.resetIcon();
        this.chatWindow.view.resetIcon();

        if (this.unreadCount <= 0) {
          showStatusIcon();
          return;
        }
        updateBadge();
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Works like setRequestAlert, with the sysLogIcons frames.
   */
  public final void setSystemMessageAlert(boolean on)
  {
    try
    {
      if (on)
      {
        if (this.notificationIcon.getFrames() == sysLogIcons) {
          return;
        }
        this.notificationIcon.startAnimation(300L, sysLogIcons);
        this.chatWindow.view.startAnimation(300L, sysLogIcons);
      }
      else {
        if ((this.notificationIcon == null) ||
          (this.notificationIcon.getFrames() != sysLogIcons)) {
          return;
        }
        this.notificationIcon.resetIcon();
        this.chatWindow.view.resetIcon();

        if (this.unreadCount <= 0) {
          showStatusIcon();
          return;
        }
        updateBadge();
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Picks the notification icon from unreadCount. A positive count starts the message frames
   * unless they are running. Zero or less resets both icons, then restarts the request alert while
   * a system message or pending request remains, or shows the status icon.
   */
  private void updateBadge()
  {
    try
    {
      if ((this.unreadCount > 0) &&
        (this.notificationIcon.getFrames() != msgIcons)) {
        this.notificationIcon.startAnimation(300L, msgIcons);
        this.chatWindow.view.startAnimation(300L, msgIcons);
        return;
      }
      if ((this.unreadCount <= 0) && (this.notificationIcon != null)) {
        this.notificationIcon.resetIcon();
        this.chatWindow.view.resetIcon();
        if ((this.hasSystemMsg) ||
          (this.requestMessages.messages.size() > 0)) {
          setRequestAlert(true);
          return;
        }
        showStatusIcon();
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Asks SessionManager to add contactId with group id 0, the id loadResourcesAndBuild treats as
   * the default group.
   */
  public static void addContact(String contactId)
  {
    try
    {
      SessionManager.addContact(contactId, 0L);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sends summary to from as a chat message, behind a fixed formatting prefix carrying the
   * localized font name. The first time for each sender, tracked in the log store's shown-users
   * table, a link is appended for version type 0 or 1.
   */
  public final void addSystemLog(String from, String summary) {
    String log = "\\C0\\S0xa.0xc8\\F" +
      Localizer.getInstance().getString("songfont", "") +
      "\\T" + escapeBackslash(summary);

    // The user is recorded after the first send, so later logs to the same user carry no link.
    if (!SessionManager.getInstance().getLogStore().getShownUsers().containsKey(from)) {
      int flag = SessionManager.getPreferences().getConfig().getVersionType();
      if (flag == 0)
        log = log + "\n" + MessageStore.taobaoUrl;
      else if (flag == 1) {
        log = log + "\n" + MessageStore.wholesaleUrl;
      }

      SessionManager.getInstance().getLogStore().getShownUsers().put(from, "1");
    }

    SessionManager.sendChatMessage(from, log);
  }

  /**
   * Doubles every backslash. Example: a\b becomes a\\b, so the summary's own backslashes are kept
   * apart from the prefix's backslash codes.
   */
  private static String escapeBackslash(String originStr)
  {
    char[] oldStrArray = originStr.toCharArray();
    StringBuffer newStr = new StringBuffer();

    for (int i = 0; i < oldStrArray.length; i++)
    {
      if (oldStrArray[i] == '\\') {
        newStr.append(oldStrArray[i]);
        newStr.append(oldStrArray[i]);
      } else {
        newStr.append(oldStrArray[i]);
      }
    }
    return newStr.toString();
  }

  /**
   * Shows the screen, resets lastKey, reactivates the selected list, and starts the update-offer
   * thread once when an update was marked pending.
   */
  public final void show()
  {
    try
    {
      this.lastKey = -1;

      super.show();

      if ((this.selectedItem instanceof ListView)) {
        ((ListView)this.selectedItem).setActive(true);
      }

      if (this.pendingUpdate) {
        this.pendingUpdate = false;
        new UpdateOfferThread(this).start();
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Runs when the screen is shown again: resets lastKey, reactivates the selected list and, on the
   * chat tab, focuses the selected row.
   */
  protected final void onShown()
  {
    try
    {
      this.lastKey = -1;

      if ((this.selectedItem instanceof ListView)) {
        ((ListView)this.selectedItem).setActive(true);
      }

      if ((this.activeList == this.chatView) &&
        (this.selectedNode.view != null)) {
        setFocused(this.selectedNode.view);
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Handles blacklist events directly. Type 7 with code 0 adds the named friend to the blacklist
   * group, type 6 removes it, and type 5 removes the friend from its own group's list. Other types
   * go to Display.dispatchEvent; non-zero codes and unknown friends are ignored.
   */
  public final void onEvent(Slot event)
  {
    try {
      if (event.getType() == 7) {
        if (event.getCode() == 0) {
          String s = (String)event.getData();
          showFriendItem((ContactEntry)friends.get(s), this.blacklistGroupIndex);
          return;
        }
        return;
      }
      if (event.getType() == 6) {
        if (event.getCode() == 0) {
          String s = (String)event.getData();
          updateFriendItem((ContactEntry)friends.get(s), this.blacklistGroupIndex);
          return;
        }
        return;
      }
      if (event.getType() != 5) {
        Display.getInstance().dispatchEvent(this, event);
        return;
      }
      if (event.getCode() != 0)
      {
        return;
      }
      String s = (String)event.getData();
      ContactEntry friend = (ContactEntry)friends.get(s);
      if (friend == null) {
        return;
      }
      // A friend without a regular group (negative id) has no list to update.
      if (friend.getGroupId() >= 0L) {
        updateFriendItem(friend,
          ((Group)((Hashtable)SessionManager.getInstance().getGroupStore().getData()).get(new Long(friend.getGroupId()))).index);
        return;
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Shows an error dialog with an OK command; it is synchronized, and once disconnected is set it
   * shows nothing.
   */
  private synchronized void showErrorDialog(String text) {
    if (this.disconnected)
    {
      return;
    }
    Localizer loc = Localizer.getInstance();
    AlertForm errForm = new AlertForm(text);
    errForm.addCommand(new ErrorOkCommand(this, loc.getString("ok", ""), errForm));
    errForm.show();
  }

  /**
   * Dispatches store and connection events by type code, each branch returning after its work. The
   * branches cover login progress, check codes, updates, login errors, group and friend lists,
   * friend changes, messages, notices, blacklist changes, network errors and relogin. Errors are
   * printed.
   */
  public final void onServerEvent(Object obj)
  {
    try
    {
      Slot se = (Slot)obj;

      // Types 113 and 115 only change the login form's progress text.
      if (se.getType() == 113) {
        LoginForm.loadingStatus.setText(this.localizer.getString("connetting_server", ""));
        return;
      }
      // Type 125 carries a check-code picture in a DataPacket, which is loaded into the check-code
      // form and shown.
      if (se.getType() == 125) {
        Object o = se.getData();
        if ((o instanceof DataPacket)) {
          DataPacket dp = (DataPacket)o;
          CheckCodeForm ccf = CheckCodeForm.getInstance();
          ccf.setSessionId(SessionManager.getUserName());
          ccf.setCheckPicture(dp.getData());
          CheckCodeForm.returnTarget = a.b.a.m.d().l();
          ccf.loadCheckPicture();
          ccf.show();
        }
        return;
      }
      if (se.getType() == 126) {
        Object o = se.getData();
        if ((o instanceof TypedMessage)) {
          TypedMessage msg = (TypedMessage)o;
          byte result = msg.getType();
          String checkCodeKey = msg.getText();

          // The pending check is found by the message text. Result 0 resends its stored payload
          // and reports a pass, 1 shows an input error, and other results show the other error,
          // opening the form first if it is hidden.
          BytePayload codeData = (BytePayload)CheckCodeForm.pendingChecks.get(checkCodeKey);

          if (result == 0)
          {
            SessionManager.getConnection().sendRawPacket(codeData.getPayload());
            CheckCodeForm.getInstance().onAuthPassed();
            return;
          }
          if (result == 1) {
            if (!CheckCodeForm.getInstance().isShown()) {
              CheckCodeForm.getInstance().show();
            }
            CheckCodeForm.getInstance().showInputError();
            return;
          }
          if (!CheckCodeForm.getInstance().isShown()) {
            CheckCodeForm.getInstance().show();
          }
          CheckCodeForm.getInstance().showOtherError();
        }
        return;
      }
      if (se.getType() == 127)
      {
        LoginErrorOkCommand back = new LoginErrorOkCommand(this, this.localizer.getString("ok", "\u786e\u5b9a"));
        AlertForm errForm = new AlertForm(this.localizer.getString("login2_failed_text", "login2_failed_text"));
        errForm.addCommand(back);
        errForm.show();
        return;
      }
      if (se.getType() == 115) {
        LoginForm.loadingStatus.setText(this.localizer.getString("logining_server", ""));
        return;
      }
      // In a type 30 event, codes 2 and 255 force an update dialog with cancel and update
      // commands, codes 0 and 1 only mark an update as pending, and other codes are ignored.
      if (se.getType() == 30) {
        if ((se.getCode() != 0) && (se.getCode() != 1)) {
          if ((se.getCode() != 2) && (se.getCode() != 255)) {
            return;
          }
          AlertForm errForm = new AlertForm(this.localizer.getString("force_update_tip", ""));
          this.forceUpdate = true;
          ForceUpdateCommand back = new ForceUpdateCommand(this, this.localizer.getString("update", ""));
          errForm.addCommand(new ForceCancelCommand(this, this.localizer.getString("cancel", ""), errForm));
          errForm.addCommand(back);
          errForm.show();
          return;
        }
        // Codes 0 and 1 only mark an update as pending. show() starts the UpdateOfferThread for it once
        // and clears the flag.
        this.pendingUpdate = true;
        return;
      }
      if (se.getType() == 1) {
        String text = "";

        // In a type 1 event, codes 0 and 33 are progress and move on to fetching the group list;
        // every other code maps to an error text shown in an alert.
        if ((se.getCode() != 0) && (se.getCode() != 33))
        {
          if (se.getCode() == 1)
            text = this.localizer.getString("login_invalid_name", "");
          else if (se.getCode() == 2)
            text = this.localizer.getString("login_invalid_password", "");
          else if (se.getCode() == 3) {
            Object o = se.getData();
            String content;
            if ((o != null) && ((o instanceof ErrorPacket)) &&
              ((content = ((ErrorPacket)se.getData()).getMessage()) != null) && (!"".equals(content))) {
              // the server message is the text inside the first <p> element
              int s_index = content.indexOf("<p>");
              // The search for </p> starts after <p>. Example: content
              // "<html><p>Denied</p></html>" gives Denied; without both tags the text stays empty
              // and the blacklist message is used.
              int e_index = content.indexOf("</p>", s_index + "<p>".length());
              if ((s_index != -1) && (e_index != -1))
                text = content.substring(s_index + "<p>".length(), e_index);
            }

            if ((text == null) || ("".equals(text)))
              text = this.localizer.getString("login_in_blacklist", "");
          }
          else if (se.getCode() == 4) {
            text = this.localizer.getString("login_limit", "");
          }
          else if (se.getCode() == 5) {
            text = this.localizer.getString("login_limit", "");
          }
          else if (se.getCode() == 6) {
            text = this.localizer.getString("login_other_service", "");
          }
          else if (se.getCode() == 14) {
            text = this.localizer.getString("login_noactive", "");
          }
          else if (se.getCode() == 7) {
            text = this.localizer.getString("login_forbid", "");
          }
          else if (se.getCode() == 8) {
            text = this.localizer.getString("login_forbid", "");
          }
          else if (se.getCode() == 256) {
            text = this.localizer.getString("login_timeout", "");
          }
          else if (se.getCode() == 14) {
            text = this.localizer.getString("login_need_verify", "");
          }
          else if (se.getCode() == 15) {
            text = this.localizer.getString("login_need_tel", "");
          }
          else {
            text = this.localizer.getString("login_other", "");
          }

          // The alert always gets a back command. Retry is added when the text equals the timeout
          // text, and verify when the code is 14.
          AlertForm errForm = new AlertForm(text);
          if (text != null) {
            BackLoginCommand back = new BackLoginCommand(this, this.localizer.getString("back", ""),
              errForm);

            Command editCmd = null;

            if (text.equals(this.localizer.getString("login_timeout", ""))) {
              editCmd = new RetryLoginCommand(this, this.localizer.getString("retry", ""));
            }

            if (se.getCode() == 14) {
              editCmd = new VerifyLoginCommand(this, this.localizer.getString("verify", ""),
                errForm);
            }

            errForm.addCommand(back);
            if (editCmd != null) {
              errForm.addCommand(editCmd);
            }

            errForm.show();
          }
          return;
        }
        LoginForm.loadingStatus.setText(this.localizer.getString("getting_grouplist", ""));
        return;
      }
      // The group list is taken only once per login, while groups is still null.
      if (se.getType() == 12) {
        if ((se.getCode() == 0) && (this.groups == null))
        {
          this.groups = new Vector();

          if (SessionManager.getInstance().getGroupStore() == null) {
            return;
          }
          groupTable = (Hashtable)SessionManager.getInstance().getGroupStore().getData();

          Enumeration en = groupTable.elements();
          int size = groupTable.size();
          // The other groups fill slots 2 up to size - 3 in enumeration order. With five groups
          // the result is recent 0, stranger 1, one other group 2, default 3, blacklist 4.
          int fgcount = 2;

          // fixed slots: recent first, stranger second, the default and blacklist groups last
          Object[] array = new Object[size];

          // Each group goes to its fixed slot by id; the other groups take the middle slots in
          // enumeration order while a slot below size remains.
          while (en.hasMoreElements()) {
            Group g = (Group)en.nextElement();
            if (g.getId() == Group.recentGroupId)
              array[0] = g;
            else if (g.getId() == Group.strangerGroupId)
              array[1] = g;
            else if (g.getId() == 0L)
              array[(size - 2)] = g;
            else if (g.getId() == Group.blacklistGroupId)
              array[(size - 1)] = g;
            else if (fgcount < size) {
              array[(fgcount++)] = g;
            }
          }

          this.groups.removeAllElements();
          for (int i = 0; i < size; i++) {
            this.groups.addElement(array[i]);
          }

          LoginForm.loadingStatus.setText(this.localizer.getString("getting_friend_list", ""));
          // Triggers the build; it proceeds only if the friend list has also arrived.
          loadResourcesAndBuild();
          return;
        }
        return;
      }
      if (se.getType() == 11) {
        if (se.getCode() == 0) {
          if (SessionManager.getInstance().getFriendStore() == null) {
            return;
          }
          // Storing the friend table here can complete the build's precondition.
          friends = (Hashtable)SessionManager.getInstance().getFriendStore().getData();

          LoginForm.loadingStatus.setText(this.localizer.getString("get_friend_list", ""));
          loadResourcesAndBuild();
          return;
        }
        return;
      }
      // Type 10 carries changed friends. Each is re-sorted in its groups, then passed to the chat
      // window and to onFriendChanged.
      if (se.getType() == 10) {
        if (se.getData() != null) {
          Vector v = (Vector)se.getData();

          for (int j = 0; j < v.size(); j++) {
            ContactEntry friend = (ContactEntry)v.elementAt(j);
            int gcount = friend.getAllGroups().size();
            for (int k = 0; k < gcount; k++) {
              Group g = (Group)friend.getAllGroups().elementAt(k);
              // A changed friend is re-sorted in every group it already belongs to, except the
              // recent group, which keeps its own order.
              if ((g.index != this.recentGroupIndex) && (g.getMembers().contains(friend))) {
                insertSorted(g.getMembers(), friend);
              }
            }

            this.chatWindow.updateFriend((ContactEntry)v.elementAt(j));
            onFriendChanged((ContactEntry)v.elementAt(j));
          }
          return;
        }
        return;
      }
      // Type 100 opens the recent group again when its list exists, so the list is rebuilt from
      // the current data.
      if (se.getType() == 100) {
        if (se.getData() != null)
        {
          TreeNode groupTreeNode = this.contactRoot.getChild(null, this.recentGroupIndex);
          if (groupTreeNode == null) return;
          Group group = (Group)groupTreeNode.data;
          if (group == null) return;

          TreeNode node = this.contactRoot.getChild(groupTreeNode, 0);
          if (node == null)
          {
            return;
          }
          TimedListScreen vs = (TimedListScreen)node.view;
          if (vs != null)
            this.contactView.expand(groupTreeNode.view);
          return;
        }
        return;
      }
      // Type 124 carries a batch of messages; type 101 carries a single one.
      if (se.getType() == 124) {
        receiveMessages((Vector)se.getData());
        return;
      }
      if (se.getType() == 101) {
        MessageInfo notice = (MessageInfo)se.getData();

        if (notice == null) {
          return;
        }
        try
        {
          // A sender not in the friend table is looked up in the friend store.
          ContactEntry friend = (ContactEntry)friends.get(notice.getKey());
          if (friend == null) {
            friend = SessionManager.getInstance().getFriendStore().find(notice.getKey());
          }
          // A stranger sender is put into the stranger group before the message is handled, but
          // only if it is not already a member.
          if ((friend.isStranger()) &&
            (!((Group)groupTable.get(new Long(Group.strangerGroupId))).getMembers().contains(friend))) {
            showFriendItem(friend, this.strangerGroupIndex);
          }

          this.chatWindow.addMessage(notice);

          if (this.vibrateOn) {
            Display.getInstance().vibrate(1000);
          }
          if (!this.soundMuted) {
            startMidiPlayer();
          }
          return;
        } catch (Throwable ex) {
          return;
        }
      }
      if (se.getType() == 102) {
        handleNotice((MessageInfo)se.getData());
        return;
      }
      // These three branches repeat the handling in onEvent for events that arrive here.
      if (se.getType() == 7) {
        if (se.getCode() == 0) {
          String s = (String)se.getData();
          showFriendItem((ContactEntry)friends.get(s), this.blacklistGroupIndex);
          return;
        }
        return;
      }
      if (se.getType() == 6) {
        if (se.getCode() == 0) {
          String s = (String)se.getData();
          updateFriendItem((ContactEntry)friends.get(s), this.blacklistGroupIndex);
          return;
        }
        return;
      }
      if (se.getType() == 5) {
        if (se.getCode() == 0)
        {
          String s = (String)se.getData();
          ContactEntry friend = (ContactEntry)friends.get(s);
          if (friend == null) {
            return;
          }
          if (friend.getGroupId() < 0L) {
            return;
          }
          updateFriendItem(friend,
            ((Group)((Hashtable)SessionManager.getInstance().getGroupStore().getData()).get(new Long(friend.getGroupId()))).index);
          return;
        }
        return;
      }
      // The dialog is shown before disconnected is set, so the forced-disconnect message appears
      // while later error dialogs are suppressed.
      if (se.getType() == 25) {
        showErrorDialog(this.localizer.getString("DISCONNECT_FORCED", ""));
        this.disconnected = true;
        return;
      }
      // Relogin is attempted on the first three failures. The fourth resets the counter without
      // trying, so the next failure starts a new round of three.
      if (se.getType() == 95) {
        this.reloginCount += 1;

        if (this.reloginCount > 3)
        {
          this.localizer.getString("relogin_failed", "");
          this.reloginCount = 0;
          return;
        }
        this.localizer.getString("relogining", "");
        SessionManager.getInstance().relogin();
        return;
      }
      // Types 92, 93 and 94 show network error dialogs, but not after a forced-update dialog.
      if (se.getType() == 92)
      {
        String text = this.localizer.getString("connect_net_failed", "");
        if (this.forceUpdate) {
          return;
        }
        showErrorDialog(text);
        return;
      }
      if (se.getType() == 93)
      {
        String text = this.localizer.getString("network_security", "");
        if (this.forceUpdate) {
          return;
        }
        showErrorDialog(text);
        return;
      }
      if (se.getType() == 94)
      {
        String text = this.localizer.getString("network_exp", "");
        if (this.forceUpdate) {
          return;
        }
        showErrorDialog(text);
        return;
      }
      // A successful type 3 event with code 0 closes a waiting alert and resets the relogin count.
      if (se.getType() == 3) {
        Screen current = Display.getInstance().getCurrent();

        if (se.getCode() == 0) {
          if ((current instanceof AlertForm)) {
            ((AlertForm)current).closeWaiting();
          }
          this.reloginCount = 0;
        }
        return;
      }
      // Type 400 with code 0 offers to clear memory; other unknown types are ignored.
      if (se.getType() != 15) {
        if ((se.getType() == 400) && (se.getCode() == 0)) {
          String text = this.localizer.getString("MEM_FULL", "");
          AlertForm errForm = new AlertForm(text);
          ClearMemCommand clearCommand = new ClearMemCommand(this, this.localizer.getString("clear", ""), errForm);
          errForm.addCommand(new CancelMemCommand(this, this.localizer.getString("cancel", ""), errForm));
          errForm.addCommand(clearCommand);
          errForm.show();
        }
        return;
      }
      // Type 15 refreshes the blacklist group's header counts.
      Group g = (Group)groupTable.get(new Long(Group.blacklistGroupId));
      TreeNode groupTreeNode = this.contactRoot.getChild(null, this.blacklistGroupIndex);
      if (groupTreeNode != null) {
        ((FriendGroupItem)groupTreeNode.view).setTitle(groupLabel(g));
        return;
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Drops everything built for a login so the next build starts fresh: screens, flags, views,
   * trees, most commands, the group and friend tables, counters, the pseudo-contacts and the
   * setting flags. The player is closed unless already closed. The static icons, resourcesLoaded
   * and playerLock are kept, and pendingQueue is emptied rather than dropped.
   */
  public final void reset()
  {
    Display.getInstance().resetScreens();

    this.pendingUpdate = false;
    this.forceUpdate = false;
    this.initialized = false;
    this.disconnected = false;

    this.chatWindow = null;
    this.requestScreen = null;

    this.contactView = null;
    this.chatView = null;
    this.taobaoView = null;

    // The lists entries are cleared, but the array is kept until the next build replaces it.
    if (this.lists != null) {
      int length = this.lists.length;
      for (int i = 0; i < length; i++) {
        this.lists[i] = null;
      }
    }

    this.activeList = null;

    this.contactRoot = null;
    this.chatRoot = null;
    this.taobaoRoot = null;

    this.notificationIcon = null;
    this.tabs = null;

    this.closeCommand = null;
    this.unfoldCommand = null;
    this.chatCommand = null;
    this.chatLogCommand = null;
    this.moveIntoBlackCommand = null;
    this.moveOutBlackCommand = null;
    this.statusOnlineCommand = null;
    this.statusHideCommand = null;
    this.statusLeaveCommand = null;
    this.statusBusyCommand = null;
    this.showOnlineCommand = null;
    this.delFriendCommand = null;
    this.vibrateCommand = null;
    this.audioCommand = null;
    this.openChatCommand = null;
    this.openCommand = null;
    this.closeSessionCommand = null;

    this.groups = null;
    friends = null;
    groupTable = null;

    if ((this.pendingQueue != null) && (this.pendingQueue.size() > 0)) {
      this.pendingQueue.removeAllElements();
    }

    this.lastKey = -1;
    this.hasSystemMsg = false;
    this.tabIndex = 0;
    this.unreadCount = 0;
    this.requestMessages = null;
    this.systemMessages = null;
    this.taobaoShops = null;
    this.taobaoShopArray = null;
    this.showOnlineOnly = true;
    this.soundMuted = true;
    this.vibrateOn = true;
    this.pendingLogin = false;

    this.recentGroupIndex = 0;
    this.blacklistGroupIndex = 0;
    this.defaultGroupIndex = 0;
    this.strangerGroupIndex = 0;

    this.sysMessageScreen = null;

    // A player that is already closed is not closed again.
    if ((this.midiPlayer != null) &&
      (this.midiPlayer.getState() != Player.CLOSED)) {
      this.midiPlayer.removePlayerListener(this.playerListener);
      this.midiPlayer.close();
    }

    removeAllCommands();
    removeAllComponents();
  }

  /**
   * This static helper and the ones after it let the listener and command classes read or set
   * private state; each setter returns the value it stored.
   */
  static TreeNode setSelectedNode(MainScreen screen, TreeNode node) {
    screen.selectedNode = node;
    return node;
  }

  static Component setSelectedItem(MainScreen screen, Component component) {
    screen.selectedItem = component;
    return component;
  }

  static int getTabIndex(MainScreen screen) {
    return screen.tabIndex;
  }

  /**
   * Adjusts the soft keys for the selected contact-tree node. A level 2 node (a member list) gets
   * send-message first, chat as default, and the friend commands enabled. A group header gets
   * unfold or close as first and default command by its collapsed flag, with the friend commands
   * disabled.
   */
  public static void updateNodeCommands(MainScreen screen) {
    // level 2 nodes hold the friend lists, upper nodes are groups
    if (screen.selectedNode.level == 2) {
      // Command 0 is replaced only when it differs, so repeated selection changes leave the
      // command order alone.
      if (screen.getCommand(0) != screen.sendMsgCommand) {
        screen.removeCommand(0);
        screen.addCommand(screen.sendMsgCommand, 0);
      }
      // Position 2 holds the manage menu in tab 0's order. Its first entry becomes move-out for a
      // blacklisted friend and move-into otherwise.
      if (screen.getCommand(2) instanceof CommandGroup) {
        CommandGroup menu = (CommandGroup)screen.getCommand(2);
        menu.getCommands()[0] = screen.moveIntoBlackCommand;
        ContactEntry friend = friendOf(screen.selectedNode);
        if (friend.isBlacklisted()) {
          menu.getCommands()[0] = screen.moveOutBlackCommand;
        }
      }
      screen.setDefaultCommand(screen.chatCommand);
      screen.chatLogCommand.enabled = true;
      screen.moveOutBlackCommand.enabled = true;
      screen.moveIntoBlackCommand.enabled = true;
      screen.delFriendCommand.enabled = true;
      return;
    }
    if (screen.selectedNode.collapsed) {
      if (screen.getCommand(0) != screen.unfoldGroupCommand) {
        screen.removeCommand(0);
        screen.addCommand(screen.unfoldGroupCommand, 0);
      }
      screen.setDefaultCommand(screen.unfoldCommand);
    } else {
      if (screen.getCommand(0) != screen.closeGroupCommand) {
        screen.removeCommand(0);
        screen.addCommand(screen.closeGroupCommand, 0);
      }
      screen.setDefaultCommand(screen.closeCommand);
    }
    screen.chatLogCommand.enabled = false;
    screen.moveOutBlackCommand.enabled = false;
    screen.moveIntoBlackCommand.enabled = false;
    screen.delFriendCommand.enabled = false;
  }

  public static TreeNode getSelectedNode(MainScreen screen) {
    return screen.selectedNode;
  }

  static Command getOpenCommand(MainScreen screen) {
    return screen.openCommand;
  }

  static Command getExitCommand(MainScreen screen) {
    return screen.exitCommand;
  }

  static Command getOpenSysCommand(MainScreen screen) {
    return screen.openSysCommand;
  }

  static Command getDeleteSysCommand(MainScreen screen) {
    return screen.deleteSysCommand;
  }

  static Command getCloseSessionCommand(MainScreen screen) {
    return screen.closeSessionCommand;
  }

  static Command getOpenChatCommand(MainScreen screen) {
    return screen.openChatCommand;
  }

  static Command getChatLogCommand(MainScreen screen) {
    return screen.chatLogCommand;
  }

  static void navigate(MainScreen screen) {
    screen.handleNavigation();
  }

  static TreeView setActiveList(MainScreen screen, TreeView list) {
    screen.activeList = list;
    return list;
  }

  static TreeView[] getLists(MainScreen screen) {
    return screen.lists;
  }

  static int setTabIndex(MainScreen screen, int index) {
    screen.tabIndex = index;
    return index;
  }

  static TreeView getActiveList(MainScreen screen) {
    return screen.activeList;
  }

  /**
   * Focuses the first component of the active list, or the first child of that component when it
   * is a container. Empty lists and components of any other kind are left alone.
   */
  static void focusFirstItem(MainScreen screen) {
    try {
      if (screen.activeList.getComponentCount() <= 0) {
        return;
      }
      Component item = screen.activeList.getComponentAt(0);
      if (!(item instanceof Label)) {
        if (item instanceof Container) {
          screen.setFocused(((Container)item).getComponentAt(0));
        }
        return;
      }
      screen.setFocused(item);
    } catch (Throwable ex) {
    }
  }

  public static ContactEntry getFriend(MainScreen screen, TreeNode node) {
    return friendOf(node);
  }

  public static CommandGroup getManageMenu(MainScreen screen) {
    return screen.manageMenu;
  }

  public static Command getMoveOutBlackCommand(MainScreen screen) {
    return screen.moveOutBlackCommand;
  }

  static Component getSelectedItem(MainScreen screen) {
    return screen.selectedItem;
  }

  static Command getMoveIntoBlackCommand(MainScreen screen) {
    return screen.moveIntoBlackCommand;
  }

  static boolean isShowOnlineOnly(MainScreen screen) {
    return screen.showOnlineOnly;
  }

  static Localizer getLocalizer(MainScreen screen) {
    return screen.localizer;
  }

  static boolean setShowOnlineOnly(MainScreen screen, boolean value) {
    screen.showOnlineOnly = value;
    return value;
  }

  static TreeView getContactView(MainScreen screen) {
    return screen.contactView;
  }

  static TabPane getTabs(MainScreen screen) {
    return screen.tabs;
  }

  static void refreshStatusIcon(MainScreen screen) {
    screen.showStatusIcon();
  }

  static Command getStatusOnlineCommand(MainScreen screen) {
    return screen.statusOnlineCommand;
  }

  static Command getStatusHideCommand(MainScreen screen) {
    return screen.statusHideCommand;
  }

  static Command getStatusBusyCommand(MainScreen screen) {
    return screen.statusBusyCommand;
  }

  static Command getStatusLeaveCommand(MainScreen screen) {
    return screen.statusLeaveCommand;
  }

  static boolean isSoundMuted(MainScreen screen) {
    return screen.soundMuted;
  }

  static boolean setSoundMuted(MainScreen screen, boolean value) {
    screen.soundMuted = value;
    return value;
  }

  static boolean isVibrateOn(MainScreen screen) {
    return screen.vibrateOn;
  }

  static boolean setVibrateOn(MainScreen screen, boolean value) {
    screen.vibrateOn = value;
    return value;
  }

  /**
   * Opens what the selected node stands for. That can be the request screen, the system page, a
   * shop page through platformRequest with a login URL, or a chat. A blacklisted friend gets an
   * alert instead of a chat. Nothing happens before the build or without a friend.
   */
  public static void openSelected(MainScreen screen) {
    try {
      if (screen.chatWindow == null) {
        return;
      }
      ContactEntry friend = null;
      if (screen.selectedNode.data instanceof Vector) {
        friend = friendOf(screen.selectedNode);
      } else if (screen.selectedNode.data instanceof ContactEntry) {
        friend = (ContactEntry)screen.selectedNode.data;
      }
      if (friend == null) {
        return;
      }
      if (friend == screen.requestMessages) {
        screen.requestScreen.setPrevious(getInstance());
        screen.requestScreen.show();
        return;
      }
      if (friend == screen.systemMessages) {
        screen.showSystemMessagePage();
        return;
      }
      if ((screen.taobaoShops != null) && (screen.taobaoShops.containsKey(friend.getName()))) {
        UserInfo shop = (UserInfo)screen.taobaoShops.get(friend.getName());
        if ((shop != null) && (shop.addUrl != null)) {
          // The shop's address is passed through SessionManager.buildLoginUrl before the platform
          // opens it.
          String url = SessionManager.buildLoginUrl(shop.addUrl);
          AppMain.getMidlet().platformRequest(url);
        }
        return;
      }
      if (!friend.isBlacklisted()) {
        screen.chatWindow.openChat(friend);
        return;
      }
      AlertForm errForm = new AlertForm(screen.localizer.getString("forbid_say_with_black", ""));
      Localizer loc = Localizer.getInstance();
      errForm.addCommand(new BlackListOkCommand(screen, loc.getString("ok", "")));
      errForm.show();
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  static TreeModel getChatRoot(MainScreen screen) {
    return screen.chatRoot;
  }

  static ChatWindow getChatWindow(MainScreen screen) {
    return screen.chatWindow;
  }

  static boolean isPendingLogin(MainScreen screen) {
    return screen.pendingLogin;
  }

  static boolean setPendingLogin(MainScreen screen, boolean value) {
    screen.pendingLogin = value;
    return value;
  }

  static void startQuitThread(MainScreen screen) {
    new QuitThread(screen, "quit thread").start();
  }

  static void playSound(MainScreen screen) {
    screen.startMidiPlayer();
  }

  static void showUpdateDialog(MainScreen screen) {
    Localizer loc = Localizer.getInstance();
    AlertForm errForm = new AlertForm(loc.getString("update_if", ""));
    UpdateConfirmCommand updateCommand = new UpdateConfirmCommand(screen, loc.getString("update", ""), errForm, loc);
    errForm.addCommand(new UpdateCancelCommand(screen, loc.getString("cancel", ""), errForm));
    errForm.addCommand(updateCommand);
    errForm.show();
  }

  public static String getGroupLabel(MainScreen screen, Group group) {
    return groupLabel(group);
  }

  /**
   * Sets one animation frame directly. The given frame is used only while the friend has messages,
   * and frame 0 otherwise, so frame must lie within the chosen array. The request and system rows
   * also refresh the status icon first.
   */
  public static void setFriendIconFrame(MainScreen screen, ContactEntry friend, Label item, int frame) {
    IconView icon = item;
    try {
      int index;
      if ((friend.messages != null) && (friend.messages.size() > 0)) {
        index = frame;
      } else {
        index = 0;
      }
      if (friend == screen.requestMessages) {
        screen.showStatusIcon();
        icon.setIcon(sysIcons[index]);
        return;
      }
      if (friend == screen.systemMessages) {
        screen.showStatusIcon();
        icon.setIcon(sysLogIconsAlt[index]);
        return;
      }
      if (friend.getStatus() == 1) {
        icon.setIcon(onlineIcons[index]);
        return;
      }
      if (friend.getStatus() == 2) {
        icon.setIcon(busyIcons[index]);
        return;
      }
      if ((friend.getStatus() == 3) || (friend.getStatus() == 4) || (friend.getStatus() == 5)) {
        icon.setIcon(awayIcons[index]);
        return;
      }
      if (friend.getStatus() == 30) {
        icon.setIcon(mobileIcons[index]);
        return;
      }
      icon.setIcon(onlineIcons[index]);
    } catch (Throwable ex) {
    }
  }

  /**
   * Offline counterpart: the request and system rows always show frame 0 of their alternate sets,
   * and other friends use offlineIcons.
   */
  public static void setOfflineIconFrame(MainScreen screen, ContactEntry friend, Label item, int frame) {
    IconView icon = item;
    try {
      int index = 0;
      if (friend == screen.requestMessages) {
        screen.showStatusIcon();
        icon.setIcon(sysIconsAlt[0]);
        return;
      } else if (friend == screen.systemMessages) {
        screen.showStatusIcon();
        icon.setIcon(sysLogIconsAlt[0]);
        return;
      } else if ((friend.messages != null) && (friend.messages.size() > 0)) {
        index = frame;
      } else {
        index = 0;
      }
      icon.setIcon(offlineIcons[index]);
    } catch (Throwable ex) {
    }
  }

  public static int getLastKey(MainScreen screen) {
    return screen.lastKey;
  }

  /** The stores' listener call (Visitor): every store event goes to onServerEvent. */
  public final void visit(Slot event) {
    onServerEvent(event);
  }

  /** A status command: sends the new status, marks only that command selected, shows its icon. */
  static void changeStatus(MainScreen screen, Command command, int status, int subStatus, ResourceBytes icon) {
    // The status is sent first, then all four status commands are cleared before the chosen one is
    // marked.
    SessionManager.setStatus(status, subStatus);
    screen.statusOnlineCommand.selected = false;
    screen.statusBusyCommand.selected = false;
    screen.statusLeaveCommand.selected = false;
    screen.statusHideCommand.selected = false;
    command.selected = true;
    screen.statusIcon = icon;
    screen.showStatusIcon();
  }
}
