/*
 * The name the message classes of this package give the packet root: BaseRequest and nothing more.
 */
package app.protocol.message;

public abstract class Message extends BaseRequest {
    public Message() {
    }

    public Message(byte[] data) {
        super(data);
    }
}
