/*
 * Builds outgoing packets by putting text into a StringPacket with the given status and seq,
 * serializing it, and wrapping the bytes in an AddressedMessage for the target with the given
 * kind. buildDefault uses seq 0. buildChat encodes a table of chat fields through
 * StringUtils.encode and sends the result with status 5 and kind 1.
 */
package app.protocol.message;

import app.protocol.ProtocolMessage;
import net.ixvevel.NamedBlobPacket;
import java.util.Hashtable;

public final class SequenceCounter {
    public static BaseRequest build(int status, String text, String target, int kind, int seq) {
        PacketBase packet = new StringPacket(text);
        packet.setStatus((short) status);
        packet.setSeq(seq);
        return new NamedBlobPacket(target, (byte) kind, packet.toBytes());
    }

    public final BaseRequest buildDefault(int status, String text, String target, int kind) {
        return SequenceCounter.build(status, text, target, kind, 0);
    }

    public final BaseRequest buildChat(String from, String to, long time, String msg, String dispName, int result) {
        String strc = dispName;
        int num = result;
        long l = time;
        String str1 = msg;
        String str2 = to;
        Hashtable temp = new Hashtable();
        temp.put("FromUID", from);
        temp.put("ToUID", str2);
        temp.put("PGID", String.valueOf(l));
        temp.put("Msg", str1);
        temp.put("Result", String.valueOf(num));
        temp.put("DispName", strc);
        String strJson = ProtocolMessage.buildMessage(temp);
        BaseRequest packet = this.buildDefault(5, strJson, to, 1);
        return packet;
    }
}
