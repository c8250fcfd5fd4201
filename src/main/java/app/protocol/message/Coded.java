/*
 * Requires a getCode method, which PacketBase implements by returning 0.
 */
package app.protocol.message;

public interface Coded {
    public abstract int getCode();
}
