/*
 * Lets a client pass each protocol message and its shutdown to the caller.
 */
package app.client;

import app.protocol.ProtocolMessage;

public interface ClientCallback {
    void onMessage(ProtocolMessage msg);

    void onShutdown();
}
