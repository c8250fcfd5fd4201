package app.net.reader;

import app.util.EventQueue;
import app.util.Logger;
import app.client.ClientCallback;
import app.protocol.ProtocolMessage;

public final class EventNotifier extends Thread {
	/**
	 * Waits on the queue and hands each queued message to the listener.
	 */
	private EventQueue queue;

	private ClientCallback listener;

	private boolean running = true;

	public EventNotifier(final EventQueue queue,
			final ClientCallback listener) {
		super("EventNotifier");
		this.queue = queue;
		this.listener = listener;
	}

	public final void run() {
		try {
			while (running) {
				try {
					synchronized (queue.lock) {
						// A notify sent before this wait starts is lost. Queued messages then wait
						// for the next notify.
						queue.lock.wait();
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
						Logger.log("EventNofitifier.run", "notify listener,"
								+ "event:" + protocolMsg.getCode() + " occur:");
					}
					// Checked after draining, so messages already queued are still delivered when
					// shutdown wakes the thread.
					if (!running)
						break;
				} catch (final Exception ex) {
					// A failing listener is logged and the loop keeps running.
					Logger.log("EventNofitifier.run", ex.toString() + "");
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
			synchronized (queue.lock) {
				queue.lock.notifyAll();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
