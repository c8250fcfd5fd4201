/*
 * Implements ImClient over one socket session run by three threads that share two EventQueues and
 * a ParamMap. connect fetches the server list once, and startSession then opens a SocketClient and
 * starts a SenderThread, a PacketReader and an EventNotifier that hands messages to the registered
 * ClientCallback. Login and logout packets are put on outQueue directly. Every other request goes
 * through send, which stamps it with the encryption key that sendMessage stored in params. cleanup
 * closes the socket, stops the threads and discards the queues and params, so an instance serves a
 * single session.
 */
package app.client;

import app.config.AppConfig;
import app.net.protocol.TitledRecord;
import app.net.reader.ConfigStore;
import app.net.reader.EventNotifier;
import app.net.reader.PacketReader;
import app.net.reader.SenderThread;
import app.net.reader.SocketClient;
import app.protocol.ProtocolMessage;
import app.util.EventQueue;
import app.util.Logger;
import net.ixvevel.AuthPacket;
import net.ixvevel.FlagPairPacket;
import net.ixvevel.FriendAddPacket;
import net.ixvevel.LoginPacket;
import net.ixvevel.LoginStamp;
import net.ixvevel.LogoutPacket;
import net.ixvevel.OnlineStatePacket;
import net.ixvevel.PacketFactory;
import net.ixvevel.DeleteContactPacket;
import net.ixvevel.QueryPacket;
import net.ixvevel.RequestPacket;
import net.ixvevel.RequestPacket2;
import net.ixvevel.StateChangePacket;
import net.ixvevel.StatusRequestPacket;
import net.ixvevel.StringArrayPacket;

import java.util.Vector;

public final class MobileImService implements ImClient {

    /**
     * Packets waiting to be written. The sender thread drains this queue. The reader is also given
     * it.
     */
    private EventQueue outQueue = new EventQueue();
    /**
     * Shared by the reader, the sender and the dispatcher. The dispatcher delivers its contents to
     * the callback.
     */
    private EventQueue inQueue = new EventQueue();
    /**
     * Holds username, password, tokenpwd, loginStamp and encryptKey. It is also handed to
     * PacketReader, so values stored here are visible to the reader thread.
     */
    private ParamMap params;
    private SocketClient session;
    private ClientCallback callback;
    private PacketReader receiver;
    private SenderThread sender;
    private EventNotifier dispatcher;
    private PacketFactory packetFactory = new PacketFactory();
    /**
     * Static, so one successful fetch is shared by every instance for the life of the process.
     */
    public static Vector serverList = null;


    public MobileImService() {
        this.params = new ParamMap();
    }

    /**
     * 获取服务器列表，连接服务器
     */
    public int connect(String serverUrl) {
        // A null result is not cached, so a failed fetch makes this call return -5 and the next
        // connect tries again. Otherwise the result is startSession's code: 0, a nonzero code from
        // SocketClient, or -4.
        if (serverList == null) {
            serverList = ConfigStore.fetchServerList(serverUrl, AppConfig.version);
        }
        if (serverList == null)
            return -5;
        // 连接服务器
        return this.startSession(serverList);
    }

    public boolean subscribe(String uid) {
        if (ProtocolMessage.isEmpty(uid))
            return false;
        this.send(new FriendAddPacket(uid));
        return true;
    }

    public boolean setOnlineState(int stateHigh, int stateLow) {
        // The ints are narrowed to bytes, so only the low 8 bits are sent. For example, 257 goes
        // out as 1. setStatus narrows its arguments the same way.
        OnlineStatePacket pkt = new OnlineStatePacket((byte) stateHigh, (byte) stateLow);
        this.send(pkt);
        return true;
    }

    public boolean queryUser(String uid) {
        if (ProtocolMessage.isEmpty(uid))
            return false;
        this.send(new QueryPacket(new String[]{uid}));
        return true;
    }


    public boolean login(String username, String password,
                         boolean tokenPassword, int loginStampA, int loginStampB,
                         int loginStampC, int loginStampD) {
        // The LoginPacket built below carries only the version and flag 0. The credentials, token
        // mode and stamp are left in params, which PacketReader received in startSession. This
        // packet bypasses send, so no encryption key is set on it.
        if (ProtocolMessage.isEmpty(username) ||
                ProtocolMessage.isEmpty(password)) {
            return false;
        }
        this.params.put("username", username);
        this.params.put("password", password);
        if (tokenPassword) {
            this.params.put("tokenpwd", "yes");
        } else {
            this.params.put("tokenpwd", "no");
        }
        this.params.put("loginStamp", new LoginStamp(loginStampA, loginStampB, loginStampC, loginStampD));
        LoginPacket lp = new LoginPacket(AppConfig.version);

        lp.setFlag((byte) 0);
        this.outQueue.put(lp);
        return true;
    }

    /**
     * If SocketClient.connect returns nonzero, that code is returned before any thread is created.
     */
    private int startSession(Vector serverList) {
        try {
            this.session = new SocketClient();
            int retCode = this.session.connect(serverList);
            if (retCode != 0) {
                return retCode;
            }
            this.receiver = new PacketReader(this.session.getInputStream(),
                    this.outQueue, this.inQueue, this.params);
            this.sender = new SenderThread(this.session.getOutputStream(),
                    this.outQueue, this.inQueue);
            // The dispatcher gets the callback held at this moment. setCallback must therefore be
            // called before connect for messages to reach it.
            this.dispatcher = new EventNotifier(this.inQueue, this.callback);

            this.sender.start();
            this.receiver.start();
            this.dispatcher.start();
            try {
                // A short pause after starting the three threads. An interrupt just ends it early,
                // and 0 is still returned.
                Thread.sleep(20L);
            } catch (InterruptedException e) {
            }
            return 0;
        } catch (Exception e) {
            // Any exception during setup tears down whatever was created, fires onShutdown if a
            // callback is set, and yields -4.
            this.cleanup();
        }
        return -4;
    }

    /**
     * Not part of ImClient. It always returns true, even when the logout or the cleanup throws,
     * because any Throwable is only logged.
     */
    public boolean logout() {
        try {
            LogoutPacket logoutPkt = new LogoutPacket();
            logoutPkt.setFlag((byte) 0);
            this.outQueue.put(logoutPkt);
            try {
                // The one-second wait comes before cleanup closes the session and shuts down the
                // sender that drains outQueue.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            this.cleanup();
        } catch (Throwable ex) {
            Logger.log("MobileIMService",
                    "logout exception :" + ex.toString());
        }
        return true;
    }

    /**
     * Requires a started session. The receiver is null before connect and after cleanup.
     */
    public void keepAlive() {
        this.receiver.abort();
    }

    /**
     * Each resource is null-checked and then cleared, so a second call skips them. The callback is
     * notified last and then dropped, so onShutdown fires at most once per registered callback.
     */
    private void cleanup() {
        if (this.session != null) {
            this.session.close();
            this.session = null;
        }
        if (this.receiver != null) {
            this.receiver.shutdown();
            this.receiver = null;
        }
        if (this.sender != null) {
            this.sender.shutdown();
            this.sender = null;
        }
        if (this.dispatcher != null) {
            this.dispatcher.shutdown();
            this.dispatcher = null;
        }
        this.inQueue = null;
        this.outQueue = null;
        this.params = null;
        if (this.callback != null) {
            this.callback.onShutdown();
        }
        this.callback = null;
    }


    /**
     * Every request except login and logout passes through here.
     */
    private void send(RequestPacket packet) {
        // The key is stored by sendMessage from its encryptKey argument. Before that call it is
        // null.
        String encryptKey = (String) this.params.get("encryptKey");
        packet.setEncryptKey(encryptKey);
        this.outQueue.put(packet);
    }

    public boolean setStatus(int statusCode, int statusType) {
        this.send(new FlagPairPacket((byte) statusCode, (byte) statusType));
        return true;
    }


    public boolean sendMessage(String username, String password,
                               int compressEncoding, int loginStatus, int clientType, String encryptKey) {
        if (ProtocolMessage.isEmpty(username) ||
                ProtocolMessage.isEmpty(password)) {
            return false;
        }
        this.params.put("username", username);
        this.params.put("password", password);
        // Stored before send below, so the AuthPacket built here already carries this key.
        this.params.put("encryptKey", encryptKey);
        AuthPacket ap = new AuthPacket(password, AppConfig.version, compressEncoding,
                (byte) loginStatus, (byte) clientType);

        // loginStatus and clientType were narrowed to bytes above, keeping only their low 8 bits.
        ap.setType((short) 1);
        ap.setUsername(username);

        this.send(ap);
        return true;
    }

    public boolean deleteContact(String uid) {
        if (ProtocolMessage.isEmpty(uid)) {
            return false;
        }
        DeleteContactPacket dcp = new DeleteContactPacket(0, uid, 0);
        this.send(dcp);
        return true;
    }

    public boolean sendCustomCommand(String username, String paramString, int commandType) {
        // Both strings must be non-empty. The packet comes from PacketFactory with fixed values 0
        // and 1 around them.
        if (ProtocolMessage.isEmpty(username) ||
                ProtocolMessage.isEmpty(paramString)) {
            return false;
        }
        RequestPacket packet = this.packetFactory.createCommandPacket(0,
                paramString,
                username, 1);
        this.send(packet);
        return true;
    }


    public boolean sendRequest(String uid, long seqId, int flag) {
        if (ProtocolMessage.isEmpty(uid)) {
            return false;
        }
        // Only the uid and seqId are meaningful in this record; both titles are empty. flag is cut
        // to its low 8 bits.
        TitledRecord tr = new TitledRecord(uid, "", "", seqId);
        this.send(new RequestPacket2(tr, (byte) flag));
        return true;
    }

    public boolean sendMessageTo(String toUid, String fromUid, String message) {
        // fromUid is only checked for emptiness. The sender written into the text packet is the
        // username in params. If no username was stored by login or sendMessage, the request
        // packet is still queued but the text packet is not, and false is returned.
        if (ProtocolMessage.isEmpty(toUid) ||
                ProtocolMessage.isEmpty(fromUid) || message == null) {
            return false;
        }
        if (this.sendRequest(toUid, 0, 1)) {
            // An empty message is allowed. Only null is rejected.
            return this.sendTextPacket(toUid, 0, message, "", 0x310);
        }
        return false;
    }

    public boolean sendNotice(String toUid, String noticeText) {
        if (ProtocolMessage.isEmpty(toUid) || noticeText == null) {
            return false;
        }
        // Sent with " " as the extra text, where sendMessageTo passes "".
        return this.sendTextPacket(toUid, 0, noticeText, " ", 0x311);
    }

    public boolean requestStatus(String uid, long timestamp) {
        if (ProtocolMessage.isEmpty(uid)) {
            return false;
        }
        this.send(new StatusRequestPacket((byte) 0, uid, timestamp));
        return true;
    }

    /**
     * 文本包构造
     */
    private boolean sendTextPacket(String toUid, long seqId,
                                   String message, String arg1, int pkgType) {
        // Set by login or sendMessage. Without either, the method returns false and queues
        // nothing. The seqId argument is not used; the packet gets 0L.
        String fromUid = (String) this.params.get("username");
        if (ProtocolMessage.isEmpty(fromUid) ||
                ProtocolMessage.isEmpty(toUid) || message == null || arg1 == null) {
            return false;
        }
        RequestPacket packet = this.packetFactory.createTextPacket(fromUid, toUid, 0L,
                message, arg1, pkgType);
        this.send(packet);
        return true;
    }

    public boolean updateContacts(Vector contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return false;
        }
        // Each element is cast to String, so a non-String element throws ClassCastException before
        // anything is sent.
        String[] contactArray = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            contactArray[i] = (String) contacts.elementAt(i);
        }
        this.send(new StringArrayPacket(contactArray));
        return true;
    }

    public void setCallback(ClientCallback callback) {
        // Must be called before connect. startSession hands the current value to the dispatcher,
        // and cleanup sets it back to null.
        this.callback = callback;
    }


    public boolean setState(int stateFlag) {
        // Null when no username was stored, and it is passed on unchanged.
        String uid = (String) this.params.get("username");

        this.send(new StateChangePacket(uid,
                (byte) stateFlag));
        return true;
    }


    public void close() {
        // Tears down the session without sending a logout packet.
        this.cleanup();
    }
}
