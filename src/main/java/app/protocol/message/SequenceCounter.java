/*
 * Builds outgoing packets by putting text into a StringPacket with the given status and seq,
 * serializing it, and wrapping the bytes in an AddressedMessage for the target with the given
 * kind. buildDefault uses seq 0. buildChat encodes a table of chat fields through
 * StringUtils.encode and sends the result with status 5 and kind 1.
 */
package app.protocol.message;

import app.im.client.session.StringUtils;
import java.util.Hashtable;

public final class SequenceCounter {
    public static Packet build(int status, String text, String target, int kind, int seq) {
        PacketBase packet = new StringPacket(text);
        packet.setStatus((short) status);
        packet.setSeq(seq);
        return new AddressedMessage(target, (byte) kind, packet.toBytes());
    }

    public final Packet buildDefault(int status, String text, String target, int kind) {
        return SequenceCounter.build(status, text, target, kind, 0);
    }

    public final Packet buildChat(String from, String to, long time, String msg, String dispName, int result) {
        String strc = dispName;
        int num = 786;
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
        String strJson = StringUtils.encode(temp);
        Packet packet = this.buildDefault(5, strJson, to, 1);
        return packet;
    }
}
