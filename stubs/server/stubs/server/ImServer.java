/*
 * Server stand-in (stubs/server): plays on 127.0.0.1 the IM server (TCP, one Session per
 * connection) and the HTTP endpoints (HttpSide) for the client, from a plain data file
 * (stubs/server/accounts.txt describes its format). Changes made by the clients are kept in memory.
 *   java -cp <classes> stubs.server.ImServer [tcp port] [http port] [data file]
 */
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class ImServer {
    /** One account of the data file with its lists and, while logged in, its session. */
    static final class Account {
        final String id;
        final String password;
        final String nick;
        final String flags;
        byte status;
        byte statusExt;
        final Map<Long, String> groups = new LinkedHashMap<>();
        final Map<String, Long> contacts = new LinkedHashMap<>();
        final Set<String> black = new LinkedHashSet<>();
        /** Messages kept for this account: {from, Byte kind, Integer time, body}. */
        final List<Object[]> offline = new ArrayList<>();
        /** Add requests waiting for this account's answer: requester id to the requester's group. */
        final Map<String, Long> requests = new LinkedHashMap<>();
        Session session;
        /** The token of the last login, taken as the password of a token login. */
        String token;

        Account(String[] f) {
            id = f[1];
            password = f[2];
            nick = f[3];
            status = Byte.parseByte(f[4]);
            flags = "," + (f.length > 5 ? f[5] : "") + ",";
        }

        boolean has(String flag) {
            return flags.contains("," + flag + ",");
        }

        /** The presence the others see: 0 while not logged in. */
        byte shownStatus() {
            return session == null ? 0 : status;
        }
    }

    final int tcpPort;
    final int httpPort;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<String[]> shops = new ArrayList<>();
    final List<String> domains = new ArrayList<>();
    String[] update;
    String[] push;
    /** The code drawn last for each check-code session id. */
    private final Map<String, String> checkCodes = new HashMap<>();
    private final Random random = new Random();

    ImServer(int tcpPort, int httpPort, String dataFile) throws IOException {
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "account": accounts.put(f[1], new Account(f)); break;
                case "group": accounts.get(f[1]).groups.put(Long.valueOf(f[2]), f[3]); break;
                case "contact": accounts.get(f[1]).contacts.put(f[2], Long.valueOf(f[3])); break;
                case "black": accounts.get(f[1]).black.add(f[2]); break;
                case "offline":
                    accounts.get(f[1]).offline.add(new Object[] {f[2], (byte) 0, Integer.valueOf(f[3]), f[4]});
                    break;
                case "update": update = f; break;
                case "push": push = f; break;
                case "shop": shops.add(f); break;
                case "domain": domains.add(f[1]); break;
                default: throw new IOException("unknown record: " + line);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true"); // the pictures are drawn without a display
        int tcp = args.length > 0 ? Integer.parseInt(args[0]) : 16000;
        int http = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        ImServer server = new ImServer(tcp, http, args.length > 2 ? args[2] : "stubs/server/accounts.txt");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket im = new ServerSocket(tcp, 50, loopback);
        new HttpSide(server, new ServerSocket(http, 50, loopback)).start();
        System.out.println("server stand-in: IM on 127.0.0.1:" + tcp + ", HTTP on 127.0.0.1:" + http + ", "
                + server.accounts.size() + " accounts");
        while (true) {
            Socket s = im.accept();
            new Session(server, s).start();
        }
    }

    /** The account a login name means: the id itself, or the id without its 8-letter platform prefix. */
    synchronized Account find(String name) {
        if (name == null) {
            return null;
        }
        Account a = accounts.get(name);
        if (a != null) {
            return a;
        }
        for (Account b : accounts.values()) {
            if (b.id.length() == name.length() + 8 && b.id.endsWith(name)) {
                return b;
            }
        }
        return null;
    }

    String[] shop(String id) {
        for (String[] s : shops) {
            if (s[1].equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** Draws a new code for the session id and remembers it. */
    synchronized String newCheckCode(String sessionId) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            b.append(letters.charAt(random.nextInt(letters.length())));
        }
        checkCodes.put(sessionId, b.toString());
        return b.toString();
    }

    /** Whether the code is the one drawn last for the session id (case ignored). */
    synchronized boolean checkCode(String sessionId, String code) {
        String drawn = checkCodes.get(sessionId);
        return drawn != null && drawn.equalsIgnoreCase(code == null ? "" : code.trim());
    }

    /** Compares dotted versions number by number, ignoring anything after the numbers ("6.06.03.Mobile"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p < 0 || q < 0) {
                break;
            }
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
