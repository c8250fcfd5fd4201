/*
 * Buffers one peer's messages under its key, newest first: load saves any unsaved messages of the
 * previous peer through the store and reads the new peer's; add prepends and marks the queue
 * dirty; flush and save write it back only when dirty.
 */
package app.chat.store;

import java.util.Vector;

final class MessageQueue {
  private String key;
  private boolean dirty;
  private Vector items;
  /**
   * Counts messages added since the last load or reset, not the items held.
   */
  private int count;
  final private MessageStore store;

  MessageQueue (final MessageStore store)
  {
    this.store = store;
    this.key = null;
    this.dirty = false;
    this.items = null;
    this.count = 0;
  }

  final void reset ()
  {
    this.key = null;
    this.items = null;
    this.dirty = false;
    this.count = 0;
  }

  final Vector getItems ()
  {
    return this.items;
  }

  final void load (final String key)
  {
    this.flush();
    this.key = key;
    this.count = 0;
    this.dirty = false;
    this.items = this.store.loadMessages(this.key);
  }

  final void flush ()
  {
    if (this.dirty) {
      this.store.saveQueue(this);
      this.dirty = false;
    }
    // After flushing the queue holds an empty Vector, so the saved items leave memory.
    this.items = null;
    this.items = new Vector();
  }

  final int getCount ()
  {
    return this.count;
  }

  final void add (final MessageInfo linked)
  {
    this.dirty = true;
    this.count += 1;

    if (this.items == null)
      this.items = new Vector();
    this.items.insertElementAt(linked, 0);
  }

  static boolean isDirty (final MessageQueue instance)
  {
    return instance.dirty;
  }

  final String getKey ()
  {
    return this.key;
  }

  // a save (flushQueues) keeps the items: saveQueue rewrites the peer's whole record from them
  final void save () { if (this.dirty) { this.store.saveQueue(this); this.dirty = false; } }
}
