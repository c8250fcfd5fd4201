/*
 * Server stand-in (stubs/server): the HTTP endpoints the client fetches, answered from the stand-in's
 * data and each request. Requests come straight (ww-allot-url, ww-update-url, ww-whitelist-url of
 * the JAD) or, for the hosts the code spells out, through the emulator JVM's HTTP proxy setting,
 * so the request line may hold an absolute URI; only its path and query count.
 */
package stubs.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

final class HttpSide extends Thread {
    private final ImServer server;
    private final ServerSocket listener;
    private final Random random = new Random();

    HttpSide(ImServer server, ServerSocket listener) {
        super("http");
        this.server = server;
        this.listener = listener;
    }

    public void run() {
        while (true) {
            try {
                final Socket s = listener.accept();
                new Thread(() -> serve(s), "http-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            while (true) { // the headers are not needed
                String h = readLine(in);
                if (h == null || h.isEmpty()) {
                    break;
                }
            }
            String[] parts = line.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int scheme = target.indexOf("://");
            if (scheme >= 0) {
                int slash = target.indexOf('/', scheme + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            Object[] reply = answer(path, query);
            System.out.println("http " + line + " -> " + reply[0]);
            byte[] body = (byte[]) reply[2];
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + reply[0] + "\r\nContent-Type: " + reply[1] + "\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            System.out.println("http: " + e);
        }
    }

    /** {status line, content type, body} for one request. */
    private Object[] answer(String path, Map<String, String> query) throws IOException {
        if (path.endsWith("/imlogingw/mobilelogin")) {
            // the server list: this stand-in's own TCP address
            return text("text/html", "127.0.0.1:" + server.tcpPort, "ISO-8859-1");
        }
        if (path.endsWith("/wc_update.htm")) {
            return text("text/xml", updateInfo(query.get("cv")), "UTF-8");
        }
        if (path.endsWith("/rest/api2.do")) {
            String api = String.valueOf(query.get("api"));
            if (api.endsWith(".pushmessage")) {
                return text("application/json", pushMessage(), "UTF-8");
            }
            if (api.endsWith(".getTms")) {
                return text("application/json", shopList(), "UTF-8");
            }
            return notFound();
        }
        if (path.endsWith("/syscheck.htm")) {
            // only the status is read; the check is logged
            return text("text/plain", "ttid=" + query.get("ttid") + " act=" + query.get("clt_act"), "UTF-8");
        }
        if (path.endsWith("/app/checkcode")) {
            String id = query.get("sessionID");
            if (id == null) {
                return notFound();
            }
            return new Object[] {"200 OK", "image/png", picture(server.newCheckCode(id), 80, 28)};
        }
        if (path.endsWith("/shopicon")) {
            String[] shop = server.shop(query.get("id"));
            if (shop == null) {
                return notFound();
            }
            return new Object[] {"200 OK", "image/png", picture(shop[2].substring(0, 1), 24, 24)};
        }
        if (path.startsWith("/safedomain")) { // the JAD asks for /safedomain.xm_
            StringBuilder b = new StringBuilder();
            for (String d : server.domains) {
                b.append(d).append('\n');
            }
            return text("text/plain", b.toString(), "UTF-8");
        }
        return notFound();
    }

    /**
     * The update descriptor when the data offers a version above the client's (cv), else an empty
     * body, which the client reads as "no update".
     */
    private String updateInfo(String clientVersion) {
        String[] u = server.update;
        if (u == null || clientVersion == null || ImServer.compareVersions(u[1], clientVersion) <= 0) {
            return "";
        }
        return "<versioninfo><new-version>" + u[1] + "</new-version><update-url>" + u[2]
                + "</update-url><desc>" + u[4] + "</desc></versioninfo>";
    }

    private String pushMessage() {
        String[] p = server.push;
        if (p == null) {
            return "{\"ret\":[\"SUCCESS::\"],\"data\":{\"isupdate\":\"false\"}}";
        }
        return "{\"ret\":[\"SUCCESS::\"],\"data\":{\"isupdate\":\"true\",\"msgv\":\"" + p[1] + "\",\"title\":\""
                + p[2] + "\",\"content\":\"" + p[3] + "\"}}";
    }

    /** The shops as the client's parser reads them: one object per shop in the first array. */
    private String shopList() {
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (String[] s : server.shops) {
            if (b.charAt(b.length() - 1) == '}') {
                b.append(',');
            }
            b.append("{\"title\":\"").append(s[2]).append("\",\"pic_url\":\"http://127.0.0.1:")
                    .append(server.httpPort).append("/shopicon?id=").append(s[1]).append("\",\"add_url\":\"")
                    .append(s[3]).append("\",\"out_browser\":\"false\",\"out_url\":\"").append(s[3])
                    .append("\",\"min_version\":\"").append(s[4]).append("\"}");
        }
        return b.append("],\"ret\":[\"SUCCESS::\"]}").toString();
    }

    /** A PNG with the text drawn in it over a few noise lines. */
    private byte[] picture(String text, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h * 2 / 3));
        int x = (w - g.getFontMetrics().stringWidth(text)) / 2;
        g.drawString(text, Math.max(1, x), h * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Object[] text(String type, String body, String charset) throws IOException {
        return new Object[] {"200 OK", type + "; charset=" + charset, body.getBytes(charset)};
    }

    private static Object[] notFound() throws IOException {
        return new Object[] {"404 Not Found", "text/plain", "not found".getBytes("UTF-8")};
    }

    private static Map<String, String> parseQuery(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String p : q.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                m.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
            }
        }
        return m;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return c == -1 && b.length() == 0 ? null : b.toString();
    }
}
