/*
 * Stores the session id, type code, subtype and priority from the constructor. The four extra int
 * and byte arguments are not kept, and no getter exposes the stored fields.
 */
package app.im.client.packet;

/** Header of a session-tracked packet (session id, type codes, priority). */
public final class SessionHeader {

    private byte subType;
    private int sessionId;
    private byte typeCode;
    private byte priority;

    public SessionHeader(int sessionId, byte typeCode, byte subType, int extraInt, byte extraByte,
                         int extraInt2, byte extraByte2, byte priority) {
        this.sessionId = sessionId;
        this.typeCode = typeCode;
        this.subType = subType;
        this.priority = priority;
    }
}
