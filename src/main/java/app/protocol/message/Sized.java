/*
 * Requires a getCode method, which PacketBase implements by returning 0.
 */
package app.protocol.message;

public interface Sized {
    public abstract int getCode();
}
