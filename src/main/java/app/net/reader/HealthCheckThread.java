/*
 * Runs a loop that queues a ControlMessage with mode 0 on the shared SyncQueue, then waits on its
 * own monitor for NetSettings.heartbeatInterval before queuing the next one. shutdown() clears
 * running and notifies that same monitor, so a pending wait ends early and the loop stops at its
 * next check.
 */
package app.net.reader;

import app.net.packet.NetSettings;
import app.protocol.message.ControlMessage;
import app.storage.SyncQueue;

public final class HealthCheckThread extends Thread {
  private SyncQueue packetQueue;
  private boolean running = true;
  
  public HealthCheckThread(SyncQueue packetQueue) {
    super("HealthCheck");
    this.packetQueue = packetQueue;
  }
  
  // Queues a heartbeat packet, then waits for the next interval or for shutdown().
  public final void run() {
    try {
      while (running) {
        ControlMessage heartbeat = new ControlMessage();
        heartbeat.setMode((byte)0);
        packetQueue.add(heartbeat);
        synchronized(this) {
             this.wait(NetSettings.heartbeatInterval);
        }
      }
    }
    catch(Throwable e) {
      e.printStackTrace();
    }
  }
  
  public final void shutdown() {
    running = false;
    try {
      synchronized(this) {
          this.notify();
      }
    }
    catch(Throwable e) {
      e.printStackTrace();
    }
    
  }
}
