package app.net.reader;

import app.net.codec.HexCodec;
import app.protocol.message.BaseRequest;
import app.protocol.ProtocolMessage;
import app.net.protocol.StatusCode;
import app.storage.Log;
import app.storage.SyncQueue;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes each RequestPacket from packetQueue to the stream. A write failure, or any exception,
 * pushes a status message to eventQueue and ends the thread. The stream is closed on exit.
 */
public final class SenderThread extends Thread {
  private boolean running = true;
  
  private SyncQueue packetQueue;
  
  private SyncQueue eventQueue;
  
  private OutputStream output;
  
  public SenderThread(OutputStream output, SyncQueue packetQueue, SyncQueue eventQueue) {
    super("Sender");
    this.output = output;
    this.packetQueue = packetQueue;
    this.eventQueue = eventQueue;
  }
  
  public final void run() {
    try {
      while (running) {
        try {
          // Blocks until notified, unless packets were queued or shutdown() was called while this
          // thread was busy.
          synchronized (packetQueue.items) {
              if (packetQueue.items.size() == 0 && running) packetQueue.items.wait();
          }
          // shutdown() wakes the wait with running false, so the thread leaves here without sending.
          if (!running) {
              return;
          }
          while (running && packetQueue != null) {
            BaseRequest packet = (BaseRequest)packetQueue.dequeue();
            // A null pop ends this pass and goes back to waiting.
            if (!running || packet == null) {
                break;
            }
            try {
              output.write(packet.toBytes());
              output.flush();
            }
            catch (IOException e) {
              // Retry the write up to three times before giving up.
              int retries = 3;
              while (retries-- > 0) {
                try {
                  try {
                      Thread.sleep(20);
                  }
                  catch (InterruptedException ignored) {}
                  output.write(packet.toBytes());
                  output.flush();
                  break;
                }
                catch (IOException ignored) {}
              }
              // Reached only when every retry failed. The error is reported only if the thread was
              // not shut down, and the thread ends either way.
              if (retries < 0) {
                Log.print("sender.run", e.toString());
                e.printStackTrace();
                if (running) {
                    reportError(-2, "Sender Thread.");
                }
                return;
              }
            }
            // Runs after each successful send; it logs the command in hex and the whole encoded
            // packet.
            Log.print("sender.run", 
              "send packet cmd:"
              +Integer.toHexString(packet.getCommand())
              +"  "+HexCodec.toHex(packet.toBytes()));
          }
        }
        catch (Exception e) {
          reportError(-2, "Sender thread.");
          Log.print("sender.run", e.toString());
          e.printStackTrace();
          return;
        }
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
      reportError(-2, 
        "Sender thread");
    }
    finally {
      // Runs on every exit path, shutdown included, so the stream is no longer usable afterwards.
      try {
        output.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      output = null;
    }
  }
  
  // The status code is always reported as -2.
  private void reportError(int code, String message) {
    StatusCode status = new StatusCode(-2,message);
    ProtocolMessage event = new ProtocolMessage(200,status);
    if (eventQueue != null) {
        eventQueue.add(event);
    }
  }
  
  /**
   * Notifies the monitor that run() waits on, so a blocked sender wakes and sees running false.
   */
  public final void shutdown() {
    running = false;
    try {
      synchronized(packetQueue.items) {
          packetQueue.items.notifyAll();
      }
    }
    catch(Throwable e) {
      e.printStackTrace();
    }
  }
}
