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
 * Writes each RequestPacket from detsend to the stream. A write failure, or any exception, pushes
 * a status message to det and ends the thread. The stream is closed on exit.
 */
public final class SenderThread extends Thread {
  private boolean bt = true;
  
  private SyncQueue detsend;
  
  private SyncQueue det;
  
  private OutputStream in;
  
  public SenderThread(OutputStream in, SyncQueue detSend, SyncQueue det) {
    super("Sender");
    this.in = in;
    this.detsend = detSend;
    this.det = det;
  }
  
  public final void run() {
    try {
      while (bt) {
        try {
          Object ptct = null;
          // Blocks until notified, unless packets were queued or shutdown() was called while this
          // thread was busy.
          synchronized (detsend.items) {
              if (detsend.items.size() == 0 && bt) detsend.items.wait();
          }
          int i = detsend.items.size();
          // shutdown() wakes the wait with bt false, so the thread leaves here without sending.
          if (!bt) {
              return;
          }
          while (bt && detsend != null) {
            BaseRequest phr = (BaseRequest)detsend.dequeue();
            // A null pop ends this pass and goes back to waiting.
            if (!bt || phr == null) {
                break;
            }
            try {
              in.write(phr.toBytes());
              in.flush();
            }
            catch (IOException detc) {
              // Retry the write up to three times before giving up.
              int detca = 3;
              while (detca-- > 0) {
                try {
                  try {
                      Thread.sleep(20);
                  }
                  catch (InterruptedException dete) {}
                  in.write(phr.toBytes());
                  in.flush();
                  break;
                }
                catch (IOException dete) {}
              }
              // Reached only when every retry failed. The error is reported only if the thread was
              // not shut down, and the thread ends either way.
              if (detca < 0) {
                Log.print("sender.run", detc.toString());
                detc.printStackTrace();
                if (bt) {
                    reportError(-2, "Sender Thread.");
                }
                return;
              }
            }
            // Runs after each successful send; it logs the command in hex and the whole encoded
            // packet.
            Log.print("sender.run", 
              "send packet cmd:"
              +Integer.toHexString(phr.getCommand())
              +"  "+HexCodec.toHex(phr.toBytes()));
          }
        }
        catch (Exception detd) {
          reportError(-2, "Sender thread.");
          Log.print("sender.run", detd.toString());
          detd.printStackTrace();
          return;
        }
      }
    }
    catch (Throwable dete) {
      dete.printStackTrace();
      reportError(-2, 
        "Sender thread");
    }
    finally {
      // Runs on every exit path, shutdown included, so the stream is no longer usable afterwards.
      try {
        in.close();
      }
      catch (IOException detc) {
        detc.printStackTrace();
      }
      in = null;
    }
  }
  
  // The status code is always reported as -2.
  private void reportError(int detcd, String detmg) {
    StatusCode dett = new StatusCode(-2,detmg);
    ProtocolMessage dets = new ProtocolMessage(200,dett);
    if (det != null) {
        det.add(dets);
    }
  }
  
  /**
   * Notifies the monitor that run() waits on, so a blocked sender wakes and sees bt false.
   */
  public final void shutdown() {
    bt = false;
    try {
      synchronized(detsend.items) {
          detsend.items.notifyAll();
      }
    }
    catch(Throwable dete) {
      dete.printStackTrace();
    }
  }
}
