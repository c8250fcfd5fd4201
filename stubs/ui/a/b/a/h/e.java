/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.h;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Resource file reader. Format: "RES1", u2 entry count, then per entry: u1 kind ('I' image,
 * 'L' localisation, 'T' theme), name (writeUTF), u4 length, data. Images are PNG; 'L' and 'T'
 * are UTF-8 text of "key=value" lines ("\n" in a value is a line break), 'L' split into
 * sections by "[locale]" lines.
 */
public class e {
    private final Hashtable data = new Hashtable(), images = new Hashtable();
    private final Vector themes = new Vector();

    protected e(InputStream in) throws IOException {
        if (in == null) throw new IOException("resource not found");
        DataInputStream d = new DataInputStream(in);
        byte[] magic = new byte[4];
        d.readFully(magic);
        if (!"RES1".equals(new String(magic))) throw new IOException("not a resource file");
        int count = d.readUnsignedShort();
        for (int n = 0; n < count; n++) {
            char kind = (char) d.readUnsignedByte();
            String name = d.readUTF();
            byte[] b = new byte[d.readInt()];
            d.readFully(b);
            data.put(kind + name, b);
            if (kind == 'T') themes.addElement(name);
        }
        d.close();
    }
    /** open(path) from the jar. */
    public static e a(String path) throws IOException { return new e(e.class.getResourceAsStream(path)); }
    /** Theme names. */
    public String[] a() {
        String[] r = new String[themes.size()];
        themes.copyInto(r);
        return r;
    }
    /** Image by name, null when absent. */
    public a.b.a.u b(String name) {
        a.b.a.u img = (a.b.a.u) images.get(name);
        byte[] b = (byte[]) data.get("I" + name);
        if (img == null && b != null) {
            img = new a.b.a.u(javax.microedition.lcdui.Image.createImage(b, 0, b.length));
            images.put(name, img);
        }
        return img;
    }
    public a.b.a.u getImage(String name) { return b(name); }
    public a.b.a.u get(String name) { return b(name); }
    /** Theme properties by theme name. */
    public Hashtable c(String name) { return text((byte[]) data.get("T" + name), null); }
    /** Localisation bundle id for a locale. */
    public Hashtable a(String id, String locale) { return text((byte[]) data.get("L" + id), locale); }

    private static Hashtable text(byte[] b, String section) {
        Hashtable h = new Hashtable();
        if (b == null) return h;
        StringBuffer s = new StringBuffer();
        try {
            InputStreamReader r = new InputStreamReader(new ByteArrayInputStream(b), "UTF-8");
            for (int c; (c = r.read()) >= 0; ) s.append((char) c);
        } catch (IOException ex) { return h; }
        boolean in = section == null;
        int start = 0;
        String all = s.toString();
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) end = all.length();
            String line = all.substring(start, end).trim();
            start = end + 1;
            if (line.startsWith("[") && line.endsWith("]")) { in = section == null || section.equals(line.substring(1, line.length() - 1)); continue; }
            int eq = line.indexOf('=');
            if (!in || eq <= 0 || line.startsWith("#")) continue;
            h.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1).trim()));
        }
        return h;
    }
    private static String unescape(String v) {
        StringBuffer b = new StringBuffer();
        for (int n = 0; n < v.length(); n++) {
            char c = v.charAt(n);
            if (c == '\\' && n + 1 < v.length()) { c = v.charAt(++n); b.append(c == 'n' ? '\n' : c); }
            else b.append(c);
        }
        return b.toString();
    }
}
