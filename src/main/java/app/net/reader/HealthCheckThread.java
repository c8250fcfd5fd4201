package app.net.reader;

import app.net.packet.NetSettings;
import app.protocol.message.ControlMessage;
import app.storage.SyncQueue;

/**
 * Queues a heartbeat once per NetSettings.heartbeatInterval until shutdown() clears the loop flag.
 * Any throwable ends the thread after a stack trace.
 */
public final class HealthCheckThread extends Thread {
  private SyncQueue det;
  private boolean bt = true;
  
  public HealthCheckThread(SyncQueue det) {
    super("HealthCheck");
    this.det = det;
  }
  
  // Queues a heartbeat packet, then waits for the next interval or for shutdown().
  public final void run() {
    try {
      while (bt) {
        ControlMessage bsc = new ControlMessage();
        bsc.setMode((byte)0);
        det.add(bsc);
        synchronized(this) {
             this.wait(NetSettings.heartbeatInterval);
        }
      }
    }
    catch(Throwable det) {
      det.printStackTrace();
    }
  }
  
  /**
   * Clears the flag first, then notifies on the same monitor that run() waits on, so a pending
   * wait returns at once instead of running out the interval.
   */
  public final void shutdown() {
    bt = false;
    try {
      synchronized(this) {
          this.notify();
      }
    }
    catch(Throwable det) {
      det.printStackTrace();
    }
    
  }
}
