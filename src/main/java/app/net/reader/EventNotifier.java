package app.net.reader;

import app.storage.Log;
import app.storage.SyncQueue;
import app.client.ClientCallback;
import app.protocol.ProtocolMessage;

public final class EventNotifier extends Thread {
	/**
	 * Waits on the queue and hands each queued message to the listener.
	 */
	private SyncQueue queue;

	private ClientCallback listener;

	private boolean running = true;

	public EventNotifier(final SyncQueue queue,
			final ClientCallback listener) {
		super("EventNotifier");
		this.queue = queue;
		this.listener = listener;
	}

	public final void run() {
		try {
			while (running) {
				try {
					synchronized (queue.items) {
						// Waits only while nothing is queued and no shutdown came, so no notify is missed.
						if (queue.items.size() == 0 && running) queue.items.wait();
					}

					// Drains every queued message per wake-up, so one notify delivers them all.
					while (queue != null) {

						final ProtocolMessage protocolMsg = (ProtocolMessage) queue
								.dequeue();
						if (protocolMsg == null)
							break;
						if (listener != null) {
							listener.onMessage(protocolMsg);
						}
						Log.print("EventNofitifier.run", "notify listener,"
								+ "event:" + protocolMsg.getCode() + " occur:");
					}
					// Checked after draining, so messages already queued are still delivered when
					// shutdown wakes the thread.
					if (!running)
						break;
				} catch (final Exception ex) {
					// A failing listener is logged and the loop keeps running.
					Log.print("EventNofitifier.run", ex.toString() + "");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the thread and wakes it up.
	 */
	public final void shutdown() {
		// Setting the flag first means the woken thread sees it and exits after its drain.
		this.running = false;
		try {
			synchronized (queue.items) {
				queue.items.notifyAll();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
