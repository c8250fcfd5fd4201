/*
 * Runs as the login timeout scheduled by LoginManager: if the owner is still not logged in, it
 * replaces the connection and reports failure, then clears the owner's timer.
 */
package app.chat.store;

import app.base.util.MemoryGuard;
import app.data.Slot;
import app.im.client.session.ImConnectionImpl;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
  private final LoginManager owner;

  TimeoutTask (final LoginManager owner, final Object manager)
  {
    this.owner = owner;
  }

  public final void run ()
  {
    try {
      // Locks on the SessionManager instance so the service swap does not overlap other users of
      // that lock.
      synchronized (SessionManager.getInstance()) {
        if (!LoginManager.isLoggedIn(this.owner)) {
          SessionManager.getConnection().disconnect();
          
          SessionManager.connection = new ImConnectionImpl();
          SessionManager.connection.setCallback(this.owner.manager);
          
          Slot evt = new Slot();
          // Index 1 with size 256 reaches listeners like a login result with code 256.
          evt.setIndex(1);
          evt.setSize(256);

          SessionManager.getLoginManager().dispatch(evt);
          
        }
      }

      // Reached whether or not the login succeeded, so the owner never keeps a finished timer.
      this.cancel();
      LoginManager.clearTimer(this.owner, null);

    }
    catch (Throwable e) {
      System.gc();
      MemoryGuard.recover();
      e.printStackTrace();
    }
  }
}
