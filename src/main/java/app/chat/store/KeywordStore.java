/*
 * Mirrors keyword list replies into a Vector of names, starting from the current session's keyword
 * revision, so a current contact must be set before construction.
 */
package app.chat.store;

import app.net.protocol.NameList;
import app.protocol.ProtocolMessage;

import java.util.Vector;

/**
 * Keeps the keyword list as a Vector of names, with its revision mirrored into the session's
 * keyword revision.
 */
final class KeywordStore extends EventDispatcher {
  /** Current user login
   */
  private Contact session;

  private int revision;

  KeywordStore ()
  {
    this.session =
        SessionManager.getContactStore().getCurrent();
    this.data = new Vector();
    this.revision = this.session.getKeywordRevision();
  }

  final void onResponse (ProtocolMessage req)
  {
    if (req.getCode() != 22)
      return;

    NameList reply = (NameList) req.getPayload();

    int index = reply.getId();
    if (index == 0) {
      String[] names = reply.getNames();
      int count = names.length;
      // An empty name list stores the reply's count as the revision in the session and returns
      // early, keeping the listeners.
      if (count == 0) {
        this.revision = reply.getCount();
        this.session.setKeywordRevision(this.revision);
        return;
      }

      this.data = null;

      Vector data = new Vector(8, 5);
      this.setData(data);

      for (int i = 0; i < count; i++)
        data.addElement(names[i]);

      this.setData(data);
    }

    // Reached for id 0 with names and for any other id; on this path the revision is not written
    // to the session.
    this.clearListeners();
    this.revision = reply.getCount();
  }
}
