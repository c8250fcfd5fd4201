package app.chat.store;

import app.data.Node;
import app.data.Slot;
import app.data.Visitor;
import app.protocol.ProtocolMessage;
import app.base.util.MemoryGuard;

import java.util.Hashtable;
import java.util.Vector;

public abstract class EventDispatcher {
  /** Event listeners, newest first
   */
  private Node listeners;

  /** The data held by this store
   */
  protected Object data;
  protected SessionManager manager;

  EventDispatcher ()
  {
    this.listeners = null;
    this.data = null;
    this.manager = SessionManager.getInstance();
  }

  final void clearListeners ()
  {
    this.listeners = null;
  }

  /** Drops the listeners and empties the table or list this store holds. */
  void clear ()
  {
    this.clearListeners();
    if (this.data instanceof Hashtable)
      ((Hashtable) this.data).clear();
    else if (this.data instanceof Vector)
      ((Vector) this.data).removeAllElements();
  }

  final synchronized void setData (final Object data)
  {
    this.data = data;
  }

  public final synchronized Object getData ()
  {
    return this.data;
  }

  /**
   * New listeners go to the head, so the latest registered is notified first.
   */
  public final synchronized void addListener (final Visitor listener)
  {
    if (this.listeners != null) {
      Node pair = new Node(listener);
      pair.next = this.listeners;
      this.listeners = pair;
    }
    else
      this.listeners = new Node(listener);
  }

  /** Passes the event to every listener
   */
  final void dispatch (final Slot event)
  {
    // One failing listener stops delivery to the rest of the list, but the caller never sees the
    // exception.
    try {
      for (Node list = this.listeners; list != null; list = list.next) {
        if (list.listener != null)
          list.listener.visit(event);
      }
    }
    catch (Throwable e) {
      System.gc();
      MemoryGuard.recover();
      e.printStackTrace();
    }
  }

  /** Handles a protocol response routed to this store.
   */
  abstract void onResponse (final ProtocolMessage message);
}
