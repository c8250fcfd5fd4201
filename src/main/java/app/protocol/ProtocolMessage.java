/*
 * Pairs an int code with a payload object, and provides static text helpers. buildMessage turns a
 * Hashtable of six fields into CntOp tag text with '&', '<' and '>' escaped, and parseMessage
 * reads that text back into a Hashtable. isEmpty treats null and "" alike, and parseInt and
 * parseLong map empty input to 0.
 */
package app.protocol;

import app.data.GbkCodec;

import java.util.Hashtable;

/**
 *
 * <p>
 * Title: MobileIM
 * </p>
 * <p>
 * Description: 即时对象
 * </p>
 *
 */
public class ProtocolMessage
{

    /**
     * The no-argument constructor leaves code at 0 and payload null.
     */
    private int code;
    private Object payload;

    public int getCode()
    {

        return this.code;
    }

    public Object getPayload()
    {

        return this.payload;
    }

    public ProtocolMessage(int code, Object payload)
    {
        this.code = code;
        this.payload = payload;
    }

    public ProtocolMessage()
    {
    }

    /**
     * Whitespace counts as content, so " " is not empty.
     */
    public static boolean isEmpty(String str)
    {
        return (str == null || str.length() <= 0);
    }

    public static String openTag(String name)
    {

        return new StringBuffer().append("<").append(name).append(">")
                .toString();
    }

    public static String closeTag(String name)
    {

        return new StringBuffer().append("</").append(name).append(">")
                .toString();
    }

    /**
     * Extracts fields from the first occurrence of each tag, reading back the escapes that
     * buildMessage writes. FromUID, ToUID and DispName default to "" when absent. Msg, PGID and
     * Result are required: a missing tag makes substring throw, and the method returns null.
     */
    public static Hashtable parseMessage(String xmlStr)
    {
        // Each fixed offset is the length of the opening tag. For example, "<FromUID>" is 9
        // characters. For "<ToUID>ab</ToUID>", the open tag is found at 0, so 0 + 7 = 7, the close
        // tag is at 9, and substring(7, 9) gives "ab".
        Hashtable table = new Hashtable();
        String s = null;
        try
        {
            // An optional tag whose closing tag is missing, or comes first, makes substring throw,
            // so the whole result is null. A null xmlStr also ends in null.
            if (xmlStr.indexOf(openTag("FromUID")) != -1)
            {
                s = xmlStr.substring(xmlStr.indexOf(openTag("FromUID")) + 9,
                                     xmlStr.indexOf(closeTag("FromUID")));
                table.put("FromUID", unescape(s));
            }
            else
                table.put("FromUID", "");
            if (xmlStr.indexOf(openTag("ToUID")) != -1)
            {
                s = xmlStr.substring(xmlStr.indexOf(openTag("ToUID")) + 7,
                                     xmlStr.indexOf(closeTag("ToUID")));
                table.put("ToUID", unescape(s));
            }
            else
                table.put("ToUID", "");
            String msg = unescape(xmlStr.substring(xmlStr.indexOf(openTag("Msg")) + 5,
                                          xmlStr.indexOf(closeTag("Msg"))));
            // The length is measured on the unescaped text. Anything over 30 rejects the whole
            // message, although buildMessage applies no such limit.
            int msgLength = GbkCodec.encodedLength(msg.toCharArray(), 0);
            if (msgLength > 30)
            {
                return null;
            }
            table.put("Msg", msg);
            s = xmlStr.substring(xmlStr.indexOf(openTag("PGID")) + 6,
                                 xmlStr.indexOf(closeTag("PGID")));
            table.put("PGID", unescape(s));
            s = xmlStr.substring(xmlStr.indexOf(openTag("Result")) + 8,
                                 xmlStr.indexOf(closeTag("Result")));
            table.put("Result", unescape(s));
            if (xmlStr.indexOf(openTag("DispName")) != -1)
            {
                s = xmlStr.substring(xmlStr.indexOf(openTag("DispName")) + 10,
                                     xmlStr.indexOf(closeTag("DispName")));
                table.put("DispName", unescape(s));
            }
            else
                table.put("DispName", "");
        }
        catch (Exception ex)
        {
            table = null;
        }
        return table;
    }

    /**
     * Writes all six elements inside CntOp in a fixed order, with an empty element for each
     * missing key. Each value has '&', '<' and '>' escaped, so tag text in a value stays part of
     * it when parseMessage reads the result. Non-String values cause a null return.
     */
    public static String buildMessage(Hashtable message)
    {
        try
        {
            StringBuffer buf = new StringBuffer();
            // For example, {Msg="a<b"} gives
            // "<CntOp><FromUID></FromUID><ToUID></ToUID><Msg>a&lt;b</Msg><PGID></PGID><Result></Result><DispName></DispName></CntOp>".
            // A null table throws inside the try, so the result is null.
            buf.append(openTag("CntOp"));
            String value = (String) message.get("FromUID");
            if (value == null)
            {
                value = "";
            }
            buf.append(openTag("FromUID")).append(escape(value)).append(
                    closeTag("FromUID"));
            value = (String) message.get("ToUID");
            if (value == null)
            {
                value = "";
            }
            buf.append(openTag("ToUID")).append(escape(value)).append(closeTag("ToUID"));
            value = (String) message.get("Msg");
            if (value == null)
            {
                value = "";
            }
            buf.append(openTag("Msg")).append(escape(value)).append(closeTag("Msg"));
            value = (String) message.get("PGID");
            if (value == null)
            {
                value = "";
            }
            buf.append(openTag("PGID")).append(escape(value)).append(closeTag("PGID"));
            value = (String) message.get("Result");
            if (value == null)
            {
                value = "";
            }
            buf.append(openTag("Result")).append(escape(value))
                    .append(closeTag("Result"));
            value = (String) message.get("DispName");
            if (value == null)
            {
                value = "";
            }
            buf.append(openTag("DispName")).append(escape(value)).append(
                    closeTag("DispName"));
            buf.append(closeTag("CntOp"));
            return buf.toString();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /** Writes '&', '<' and '>' of a field value as entities. */
    private static String escape(String value)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Each character is handled on its own, so the order of these checks does not matter.
            if (c == '&')
                buf.append("&amp;");
            else if (c == '<')
                buf.append("&lt;");
            else if (c == '>')
                buf.append("&gt;");
            else
                buf.append(c);
        }
        return buf.toString();
    }

    /** Reads back the entities that escape writes. */
    private static String unescape(String value)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
        {
            if (value.startsWith("&amp;", i))
            {
                buf.append('&');
                // Together with the loop's i++, this skips all five characters of "&amp;".
                // Scanning resumes after the entity, so "&amp;lt;" becomes "&lt;", not "<". Other
                // entities such as "&quot;" are kept as they are.
                i += 4;
            }
            else if (value.startsWith("&lt;", i))
            {
                buf.append('<');
                i += 3;
            }
            else if (value.startsWith("&gt;", i))
            {
                buf.append('>');
                i += 3;
            }
            else
                buf.append(value.charAt(i));
        }
        return buf.toString();
    }

    public static long parseLong(String s)
    {
        // Null or "" gives 0. Any other non-numeric text, including " 5", makes Long.parseLong
        // throw NumberFormatException. parseInt behaves the same way.
        if (isEmpty(s))
        {
            return 0L;
        }
        return Long.parseLong(s);
    }

    public static int parseInt(String s)
    {
        if (isEmpty(s))
        {
            return 0;
        }
        return Integer.parseInt(s);
    }

}
