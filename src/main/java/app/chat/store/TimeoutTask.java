package app.chat.store;

import app.client.MobileImService;
import app.data.Slot;
import lib.debug.ErrorLog;

import java.util.TimerTask;

/**
 * Fires when no login reply came in time: replaces the service and raises event 1 with size 256.
 */
final class TimeoutTask extends TimerTask {
  private final LoginManager owner;

  TimeoutTask (final LoginManager owner, final Object manager)
  {
    this.owner = owner;
  }

  public final void run ()
  {
    try {
      // Locks on the AppContext instance so the service swap does not overlap other users of that
      // lock.
      synchronized (AppContext.getInstance()) {
        if (!LoginManager.isLoggedIn(this.owner)) {
          AppContext.getService().close();
          
          AppContext.service = new MobileImService();
          AppContext.service.setCallback(this.owner.manager);
          
          Slot evt = new Slot();
          evt.setIndex(1);
          evt.setSize(256);

          AppContext.getDispatcher().dispatch(evt);
          
        }
      }

      this.cancel();
      LoginManager.clearTimer(this.owner, null);

    }
    catch (Throwable e) {
      System.gc();
      ErrorLog.reportFailure();
      e.printStackTrace();
    }
  }
}
