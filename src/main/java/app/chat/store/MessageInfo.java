package app.chat.store;

import java.util.Calendar;
import java.util.Date;

/** A stored message: sender key, text, type, priority and timestamp.
 */
public final class MessageInfo {
  /**
   * Type is only set by the five-argument constructor; the other one leaves it at 0.
   */
  public static byte TYPE_DEFAULT = (byte) 0;
  private int type = 0;
  public static byte TYPE_ALERT = (byte) 1;

  public static int CODE_PING = 10;

  public static int CODE_NOTIFY = 12;

  public static int CODE_LIST_START = 784;
  public static int CODE_LIST_ITEM = 785;
  public static int CODE_LIST_END = 786;

  // Types from CODE_ERROR_BASE to CODE_SYNC_MAX are system messages
  public static int CODE_ERROR_BASE = 4864;
  public static int CODE_SYNC_ITEMS = 4912;
  public static int CODE_SYNC_DONE = 4913;
  public static int CODE_SYNC_ACK = 4914;
  public static int CODE_SYNC_FAIL = 4915;
  public static int CODE_SYNC_RETRY = 4916;
  public static int CODE_SYNC_NEXT = 4917;
  public static int CODE_SYNC_RESET = 4918;
  public static int CODE_SYNC_STOP = 4919;

  public static int CODE_SYNC_MAX = 5120;

  // Message kinds as MessageStore and ChatStore name them (TYPE_TIP: an incoming add request)
  public static int TYPE_TIP = CODE_LIST_START;
  public static int TYPE_SUB = CODE_SYNC_STOP;
  public static int TYPE_TEXT = CODE_SYNC_RESET;
  public static int TYPE_FRIEND_REQUEST = CODE_SYNC_FAIL;
  public static int CODE_SYNC_ACCEPTED = CODE_SYNC_RETRY;

  // Seconds since the epoch
  private long timestamp;

  // Message text
  private String text;

  private String key;

  private byte priority;

  final public int getType ()
  {
    return type;
  }

  /**
   * The last argument is not read; priority is always 1 here.
   */
  MessageInfo (final String key, final String text, final long timestamp,
      final byte system)
  {
    this.key = key;
    this.text = text;
    this.timestamp = timestamp;
    this.priority = (byte) 1;
  }

  MessageInfo (final String key, final int msgtype, final String text,
      final long timestamp, final byte priority)
  {
    this.key = key;
    this.type = msgtype;
    this.text = text;
    this.timestamp = timestamp;
    this.priority = priority;
  }

  public final String getText ()
  {
    return text;
  }

  public final Calendar getCalendar ()
  {
    Calendar calendar = Calendar.getInstance();
    // The stored value is in seconds, so it is scaled to milliseconds for Date.
    calendar.setTime(new Date(this.timestamp * 1000));
    return calendar;
  }

  public final boolean isSystemCode ()
  {
    if ((this.type >= CODE_ERROR_BASE) && (this.type <= CODE_SYNC_MAX))
      return true;

    return false;
  }

  public final String getKey ()
  {
    return key;
  }

  public final byte getPriority ()
  {
    return priority;
  }

  public final long getTimestamp ()
  {
    return timestamp;
  }

  public final void setText (String newtext)
  {
    text = newtext;
  }
}
