/*
 * A message record of sender key, text, type code, priority and timestamp in seconds; only the
 * text can change after construction. The static codes name message types, and types from
 * CODE_SYSTEM_MIN to CODE_SYSTEM_MAX inclusive count as system messages.
 */
package app.chat.store;

import java.util.Calendar;
import java.util.Date;

/** A stored message: sender key, text, type, priority and timestamp.
 */
public final class MessageInfo {
  public static byte TYPE_DEFAULT = (byte) 0;
  private int type = 0;
  public static byte TYPE_ALERT = (byte) 1;

  public static int CODE_PING = 10;

  public static int CODE_NOTIFY = 12;

  // an incoming add request
  public static int CODE_REQUEST_TIP = 784;
  public static int CODE_LIST_ITEM = 785;
  public static int CODE_LIST_END = 786;

  // Types from CODE_SYSTEM_MIN to CODE_SYSTEM_MAX are system messages
  public static int CODE_SYSTEM_MIN = 4864;
  public static int CODE_ADD_OK = 4912;
  public static int CODE_ADD_FAILED = 4913;
  public static int CODE_ADD_NEEDS_VERIFY = 4914;
  public static int CODE_ADDED_YOU = 4915;
  public static int CODE_ADD_ACCEPTED = 4916;
  public static int CODE_ADD_REJECTED = 4917;
  public static int CODE_WANTS_TO_ADD = 4918;
  public static int CODE_SUB_NOTICE = 4919;

  public static int CODE_SYSTEM_MAX = 5120;

  // Seconds since the epoch
  private long timestamp;

  // Message text
  private String text;

  private String key;

  /**
   * Fixed at 1 by the four-argument constructor, otherwise taken as given.
   */
  private byte priority;

  final public int getType ()
  {
    return type;
  }

  /**
   * The system argument is not stored: type stays 0, the value of TYPE_DEFAULT, and priority is 1.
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
    // Seconds become milliseconds for Date; for example timestamp 1000 gives 1,000,000 ms.
    calendar.setTime(new Date(this.timestamp * 1000));
    return calendar;
  }

  public final boolean isSystemCode ()
  {
    // Both bounds are inclusive: 4864 and 5120 are system codes, CODE_ADD_OK (4912) is one,
    // CODE_REQUEST_TIP (784) is not.
    if ((this.type >= CODE_SYSTEM_MIN) && (this.type <= CODE_SYSTEM_MAX))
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
