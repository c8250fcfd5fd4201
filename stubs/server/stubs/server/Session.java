/*
 * Server stand-in (stubs/server): one client connection of the IM server. Reads the client's
 * framed packets, answers them from the stand-in's data and relays what concerns other accounts:
 * hello and login (with the check-code round trip), the lists pushed after login, heartbeat,
 * logout, chat and read receipts, friend requests and answers, removals, blacklist, status.
 */
package stubs.server;

import app.protocol.ProtocolMessage;
import app.protocol.message.StringPacket;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import stubs.server.ImServer.Account;

final class Session extends Thread {
    private static int connections;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ImServer server;
    private final Socket socket;
    private final OutputStream out;
    /** The key of the packets in both directions: from the hello's session id, then the login's. */
    private String key;
    private int connectNo;
    private Account account;
    /** The login wrapper held until the check code is right, and the wrong tries so far. */
    private byte[] heldLogin;
    private boolean codePassed;
    private int wrongCodes;
    /** The offline messages of the last batch, dropped when the client acknowledges it. */
    private List<Object[]> batch = new ArrayList<>();

    Session(ImServer server, Socket socket) throws IOException {
        super("im-" + socket.getPort());
        this.server = server;
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[24];
            while (true) {
                in.readFully(header);
                int len = readInt(header, 12);
                if (len < 0 || len > 20000) {
                    throw new IOException("bad length " + len);
                }
                byte[] whole = Arrays.copyOf(header, 24 + len);
                in.readFully(whole, 24, len);
                handle(readInt(header, 16), whole);
            }
        } catch (Exception e) {
            log("closed: " + e);
        } finally {
            close();
        }
    }

    private void handle(int cmd, byte[] p) throws IOException {
        log("<- 0x" + Integer.toHexString(cmd));
        Object[] f;
        switch (cmd) {
            case 0x01000001: // heartbeat
                send(0x01000001, null);
                break;
            case 0x01000002: { // hello [version]
                f = Frame.decode(p, null, "s");
                synchronized (Session.class) {
                    connectNo = ++connections;
                }
                byte[] k = new byte[16];
                RANDOM.nextBytes(k);
                String[] idAndKey = Frame.sessionKey(k);
                key = idAndKey[1];
                int status = 0;
                if (server.update != null && ImServer.compareVersions(server.update[1], (String) f[0]) > 0) {
                    status = "yes".equals(server.update[3]) ? 2 : 1;
                }
                send(0x01010002, null, status, idAndKey[0], connectNo, "");
                if (status == 2) { // a forced update: no login follows, the connection ends
                    close();
                }
                break;
            }
            case 0x01000032: // login wrapper [connectNo, "", inner login packet]
                f = Frame.decode(p, null, "isy");
                login(p, (byte[]) f[2]);
                break;
            case 0x01000006: // token re-login [password, version, status, priority, timeout]
                relogin(p);
                break;
            case Frame.RAW: { // the bytes of the 0x01020040 notice, sent back: the held login
                byte[] held = (byte[]) Frame.decode(p, key, "y")[0];
                handle(readInt(held, 16), held);
                break;
            }
            case 0x01000040: // check code [session id, code, 0]
                f = Frame.decode(p, key, "ssb");
                checkCode((String) f[0], (String) f[1]);
                break;
            default:
                if (account == null) {
                    log("not logged in, dropped");
                } else if (cmd == Frame.LOGOUT) {
                    send(0x01010007, null);
                    close();
                } else {
                    synchronized (server) {
                        request(cmd, p);
                    }
                }
        }
    }

    // ---------------------------------------------------------------- login

    private void login(byte[] wrapper, byte[] inner) throws IOException {
        String name = Frame.headerText(inner);
        // [loginType, connectNo, password, md5, 2052, 15, stamp, servers, phone, oem]
        Object[] f = Frame.decode(inner, key, "bissiiISss");
        String password = (String) f[2];
        Account a = server.find(name);
        // login type 1: the password is the token password of an earlier login reply
        int result = a == null ? 1 : ((Byte) f[0] == 1 ? tokenPassword(a).equals(password)
                : passwordMatches(a, password)) ? 0 : 2;
        log("login " + name + " -> " + result);
        if (result == 0 && a.has("checkcode") && !codePassed) {
            heldLogin = wrapper;
            send(0x01020040, key, wrapper);
            return;
        }
        if (result != 0) {
            send(0x01010003, key, result, "", "", "", 0, "", 0, new int[4], new String[0], "", "", 0,
                    result == 1 ? "<p>帐号不存在</p>" : "<p>密码错误</p>");
            return;
        }
        String newKey = randomHex();
        synchronized (server) {
            takeOver(a);
            a.token = randomHex();
            // [result, key, user id, nick, server time, token, status, stamp, servers, options,
            //  version, flags (1 groups follow, 2 contacts follow), message]; the client shows the
            //  user id and saves the "nick" as the password of its next login (type 1 when 32 chars)
            send(0x01010003, key, 0, newKey, a.id, tokenPassword(a), (int) (System.currentTimeMillis() / 1000), a.token,
                    (int) a.status, new int[4], new String[] {"127.0.0.1:" + server.tcpPort}, "",
                    server.update == null ? "" : server.update[1], 3, "");
            key = newKey;
            pushLists();
            pushOffline();
            tellContacts();
        }
    }

    /** The 32-character token password: hex MD5 of the id and password (it outlives restarts). */
    private static String tokenPassword(Account a) {
        return Frame.md5Hex(a.id + a.password);
    }

    private static boolean passwordMatches(Account a, String password) {
        return a.password.equals(password) || Frame.md5Hex(a.password).equalsIgnoreCase(String.valueOf(password))
                || password != null && password.equals(a.token);
    }

    /** Makes this session the account's; a session already logged in gets the forced-offline notice. */
    private void takeOver(Account a) {
        Session old = a.session;
        account = a;
        a.session = this;
        if (old != null && old != this) {
            old.account = null;
            try {
                old.send(0x01020005, old.key, (byte) 1, "帐号已在另一处登录 (" + socket.getRemoteSocketAddress() + ")");
            } catch (IOException e) {
                old.log("forced offline: " + e);
            }
            old.close();
        }
    }

    private void relogin(byte[] p) throws IOException {
        String name = Frame.headerText(p);
        Account a = server.find(name);
        int result = 1;
        if (a != null && a.token != null) {
            Object[] f = Frame.decode(p, a.token, "ssibb");
            // the password the client keeps: the plain one, or the token password when saved
            result = passwordMatches(a, (String) f[0]) || tokenPassword(a).equals(f[0]) ? 0 : 2;
        }
        log("token login " + name + " -> " + result);
        if (a == null || a.token == null) {
            send(0x01010006, null, result, "", 0);
            return;
        }
        key = a.token;
        synchronized (server) {
            if (result == 0) {
                takeOver(a);
            }
            send(0x01010006, key, result, result == 0 ? "" : "密码错误", (int) a.status);
            if (result == 0) {
                pushOffline();
                tellContacts();
            }
        }
    }

    private void checkCode(String sessionId, String code) throws IOException {
        byte result;
        if (heldLogin == null) {
            result = 2;
        } else if (server.checkCode(sessionId, code)) {
            result = 0;
            codePassed = true; // the client now sends the held login back as it was
        } else {
            result = (byte) (++wrongCodes < 3 ? 1 : 2);
        }
        log("check code " + code + " -> " + result);
        send(0x01010040, key, result, sessionId);
    }

    /** Groups, contacts, blacklist and the contacts' states, as the login result's flags announce. */
    private void pushLists() throws IOException {
        Account a = account;
        List<Object[]> groups = new ArrayList<>();
        for (Map.Entry<Long, String> g : a.groups.entrySet()) {
            groups.add(new Object[] {g.getKey(), 0L, g.getValue()});
        }
        send(0x01010008, key, 0, groups, a.groups.size());
        List<Object[]> contacts = new ArrayList<>();
        for (Map.Entry<String, Long> c : a.contacts.entrySet()) {
            Account b = server.accounts.get(c.getKey());
            String nick = b == null ? c.getKey() : b.nick;
            contacts.add(new Object[] {c.getKey(), nick, nick, c.getValue()});
        }
        send(0x0101000D, key, 0, contacts, a.contacts.size());
        send(0x01010016, key, 0, a.black.toArray(new String[0]), a.black.size());
        send(0x0101001B, key, a.contacts.size(), states(a.contacts.keySet()));
    }

    /** The kept messages, if any (the client can't take an empty batch); dropped when acknowledged. */
    private void pushOffline() throws IOException {
        batch = new ArrayList<>(account.offline);
        if (!batch.isEmpty()) {
            send(0x0101001D, key, 0, batch, 0);
        }
    }

    /** {id, status, status ext} of each known id. */
    private List<Object[]> states(Iterable<String> ids) {
        List<Object[]> l = new ArrayList<>();
        for (String id : ids) {
            Account b = server.accounts.get(id);
            if (b != null) {
                l.add(new Object[] {id, b.shownStatus(), b.session == null ? (byte) 0 : b.statusExt});
            }
        }
        return l;
    }

    /** Sends this account's state to the online accounts that list it. */
    private void tellContacts() {
        List<String> me = Arrays.asList(account.id);
        for (Account b : server.accounts.values()) {
            if (b.session != null && b != account && b.contacts.containsKey(account.id)) {
                b.session.sendQuietly(0x0102000F, states(me));
            }
        }
    }

    // ---------------------------------------------------------------- requests after login

    private void request(int cmd, byte[] p) throws IOException {
        Account a = account;
        Object[] f;
        switch (cmd) {
            case 0x01000005: // status [status, ext]
            case 0x0100001C: // presence [status, ext]
                f = Frame.decode(p, key, "bb");
                a.status = (Byte) f[0];
                a.statusExt = (Byte) f[1];
                tellContacts();
                break;
            case 0x01001042: // state flag [fixed64 name, flag]: echoed with result 0
                f = Frame.decode(p, key, "fb");
                send(0x01010042, key, new Frame.Fixed((String) f[0]), (byte) 0);
                break;
            case 0x01000042: { // login2 [15, stamp, text]: answered in its form of 0x01010042
                f = Frame.decode(p, key, "iIs");
                int ok = ((int[]) f[1]).length == 4 ? 0 : 1;
                send(0x01010042, key, ok, a.nick, (Integer) f[0]);
                break;
            }
            case 0x01001041: // online list [fixed64 name, 0]: the contacts logged in, by id
                List<String> online = new ArrayList<>();
                for (String id : a.contacts.keySet()) {
                    Account b = server.accounts.get(id);
                    if (b != null && b.session != null) {
                        online.add(id);
                    }
                }
                send(0x01010041, key, 0, String.join(",", online), online.size());
                break;
            case 0x01000010: { // user info [ids]: the ids that exist
                f = Frame.decode(p, key, "S");
                List<String> known = new ArrayList<>();
                for (String id : (String[]) f[0]) {
                    if (server.accounts.containsKey(id)) {
                        known.add(id);
                    }
                }
                send(0x01010010, key, known.size() == ((String[]) f[0]).length ? 0 : 1,
                        known.toArray(new String[0]), known.size());
                break;
            }
            case 0x01000027: // states of the given ids
                f = Frame.decode(p, key, "S");
                send(0x01010027, key, 0, states(Arrays.asList((String[]) f[0])));
                break;
            case 0x01000017: { // blacklist add [id]; a contact also leaves the contacts (0x01010010)
                String id = (String) Frame.decode(p, key, "s")[0];
                boolean known = server.accounts.containsKey(id) && !id.equals(a.id);
                boolean listed = false;
                if (known) {
                    a.black.add(id);
                    listed = a.contacts.remove(id) != null;
                }
                send(0x01010017, key, known ? 0 : 1, id, a.black.size());
                if (listed) {
                    send(0x01010010, key, 0, new String[] {id}, a.contacts.size());
                }
                break;
            }
            case 0x01000018: { // remove [0, id, 0]: off the blacklist if there, else off the contacts
                String id = (String) Frame.decode(p, key, "isi")[1];
                boolean done = a.black.remove(id) || a.contacts.remove(id) != null;
                send(0x01010018, key, done ? 0 : 1, id, a.black.size());
                break;
            }
            case 0x0100001F: { // offline batch acknowledged [last time]
                int last = (Integer) Frame.decode(p, key, "i")[0];
                if (!batch.isEmpty() && (Integer) batch.get(batch.size() - 1)[2] == last) {
                    a.offline.removeAll(batch);
                    batch = new ArrayList<>();
                }
                break;
            }
            case 0x01000021: { // IM [target, kind, payload]
                f = Frame.decode(p, key, "sby");
                StringPacket msg = new StringPacket((byte[]) f[2]);
                msg.fromBytes();
                deliver((String) f[0], msg.getStatus(), msg.getSeq(), msg.getText());
                break;
            }
            case 0x01000050: // add friend [{id, "", "", group}, status, memo]
                f = Frame.decode(p, key, "{sssl}bs");
                addFriend((String) ((Object[]) f[0])[0], (Long) ((Object[]) f[0])[3], (String) f[2]);
                break;
            case 0x01000051: // answer to an add request [answer, requester, group, "", reason]
                f = Frame.decode(p, key, "bslss");
                answer((Byte) f[0], (String) f[1], (Long) f[2], (String) f[4]);
                break;
            default:
                log("unknown command, dropped");
        }
    }

    /**
     * Passes a chat message (status 0) or contact operation (5) to the target: now if it is
     * logged in, else kept for its next login. A read receipt (4) ends here: the client reads an
     * IM of status 4 as a message (event 34). A target that blacklisted the sender gets nothing.
     */
    private void deliver(String to, int status, int seq, String text) {
        Account b = server.accounts.get(to);
        if (b == null || b.black.contains(account.id) || status == 4) {
            log("not delivered to " + to);
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        if (b.session != null) {
            StringPacket msg = new StringPacket(text);
            msg.setStatus((short) status);
            msg.setSeq(status == 0 && seq == 0 ? now : seq);
            // read flag 0 asks the receiver for a read receipt: chat messages only
            b.session.sendQuietly(0x01020010, account.id, status == 0 ? 0 : 1, msg.toBytes());
        } else {
            b.offline.add(new Object[] {account.id, (byte) (status == 5 ? 2 : 0), now, text});
        }
    }

    /** A contact operation (friend request 784, refusal 785, "added you" 769) to the target. */
    private void contactOp(String to, int result, long group, String msg) {
        Hashtable<String, String> t = new Hashtable<>();
        t.put("FromUID", account.id);
        t.put("ToUID", to);
        t.put("Msg", Frame.cut(msg == null ? "" : msg, 30)); // the client takes at most 30 bytes
        t.put("PGID", String.valueOf(group));
        t.put("Result", String.valueOf(result));
        t.put("DispName", account.nick);
        deliver(to, 5, 0, ProtocolMessage.buildMessage(t));
    }

    /** Adds b to a's contacts (to group 0 if a has no such group). */
    private static void add(Account a, Account b, long group) {
        a.contacts.put(b.id, group == 0 || a.groups.containsKey(group) ? group : 0L);
        a.black.remove(b.id);
    }

    private void addFriend(String id, long group, String memo) throws IOException {
        Account a = account;
        Account b = server.accounts.get(id);
        int code;
        byte mode = 0;
        if (b == null || b == a) {
            code = 2;
        } else if (a.contacts.containsKey(id)) {
            code = 1;
        } else if (b.has("refuse")) {
            code = 9;
        } else if (b.has("verify") && !a.requests.containsKey(id) && !b.contacts.containsKey(a.id)) {
            // (no consent is asked of one who asked a first or already lists a)
            if (memo == null || memo.isEmpty()) {
                code = 5; // the client asks for a message for the peer and sends again
            } else if (b.requests.containsKey(a.id)) {
                code = 8; // asked already: "awaiting verification" (the client shows it as a failure)
            } else {
                b.requests.put(a.id, group);
                contactOp(id, 784, group, memo);
                code = 0;
                mode = 1; // request sent: code 0 with mode 1 makes the client post nothing
            }
        } else {
            a.requests.remove(id);
            add(a, b, group);
            contactOp(id, 769, group, "");
            code = 0;
        }
        log("add " + id + " -> " + code);
        Object[] record = {id, b == null ? "" : b.nick, b == null ? "" : b.nick, group};
        send(0x01010050, key, code, mode, record, a.contacts.size());
        if (code == 0 && mode == 0) {
            send(0x0101001B, key, 1, states(Arrays.asList(id)));
        }
    }

    /**
     * The answer to a friend request: 0 accept, 2 accept and add back, 1 refuse with a reason.
     * On acceptance the answering client itself tells the requester (the 786 notice) after the
     * 0x01010011 reply.
     */
    private void answer(byte answer, String requester, long group, String reason) throws IOException {
        Account a = account;
        Account r = server.accounts.get(requester);
        int result = r == null || !a.requests.containsKey(requester) ? 1 : 0;
        if (result == 0) {
            a.requests.remove(requester);
            if (answer == 1) {
                contactOp(requester, 785, group, reason);
            } else {
                add(r, a, group);
                if (answer == 2) {
                    add(a, r, 0);
                }
                send(0x01010011, key, 0, answer, group, a.contacts.size(), requester);
                if (r.session != null) {
                    r.session.sendQuietly(0x0101001B, 1, states(Arrays.asList(a.id)));
                }
            }
        }
        log("answer " + answer + " to " + requester + " -> " + result);
        send(0x01010051, key, result, answer, group, a.contacts.size(), requester);
    }

    // ---------------------------------------------------------------- sending

    void send(int cmd, String k, Object... values) throws IOException {
        byte[] b = Frame.encode(cmd, k, values);
        synchronized (out) {
            out.write(b);
            out.flush();
        }
        log("-> 0x" + Integer.toHexString(cmd));
    }

    /** Sends with this session's key; a failure closes this session only. */
    void sendQuietly(int cmd, Object... values) {
        try {
            send(cmd, key, values);
        } catch (IOException e) {
            log("send failed: " + e);
            close();
        }
    }

    void close() {
        synchronized (server) {
            Account a = account;
            account = null;
            if (a != null && a.session == this) {
                a.session = null;
                for (Account b : server.accounts.values()) {
                    if (b.session != null && b.contacts.containsKey(a.id)) {
                        b.session.sendQuietly(0x0102000F, states(Arrays.asList(a.id)));
                    }
                }
            }
        }
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void log(String s) {
        System.out.println(getName() + (account == null ? "" : " " + account.id) + ": " + s);
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | b[off + 3] & 0xFF;
    }

    private static String randomHex() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        return app.net.codec.HexCodec.toHex(b);
    }
}
