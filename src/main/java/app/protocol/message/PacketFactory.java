/*
 * Builds outgoing packets by putting text into a StringPacket with the given status and seq,
 * serializing it, and wrapping the bytes in a NamedBlobPacket for the target with the given
 * kind. buildDefault uses seq 0. buildChat encodes a table of chat fields through
 * ProtocolMessage.buildMessage and sends the result with status 5 and kind 1.
 */
package app.protocol.message;

import app.protocol.ProtocolMessage;
import net.ixvevel.NamedBlobPacket;
import java.util.Hashtable;

public final class PacketFactory {
    public static BaseRequest build(int status, String text, String target, int kind, int seq) {
        PacketBase packet = new StringPacket(text);
        packet.setStatus((short) status);
        packet.setSeq(seq);
        return new NamedBlobPacket(target, (byte) kind, packet.toBytes());
    }

    public final BaseRequest buildDefault(int status, String text, String target, int kind) {
        return PacketFactory.build(status, text, target, kind, 0);
    }

    public final BaseRequest buildChat(String from, String to, long time, String msg, String dispName, int result) {
        Hashtable fields = new Hashtable();
        fields.put("FromUID", from);
        fields.put("ToUID", to);
        fields.put("PGID", String.valueOf(time));
        fields.put("Msg", msg);
        fields.put("Result", String.valueOf(result));
        fields.put("DispName", dispName);
        return this.buildDefault(5, ProtocolMessage.buildMessage(fields), to, 1);
    }
}
