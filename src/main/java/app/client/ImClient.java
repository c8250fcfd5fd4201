/*
 * Declares the operations of an instant-messaging client: connecting to a server, logging in and
 * authenticating, sending requests, messages, notices and contact changes, setting status,
 * registering a callback and closing. The interface sets no meaning for the int and boolean
 * results. That is left to the implementing class.
 */
package app.client;

import java.util.Vector;


public interface ImClient {

    /**
     * Returns an int status code rather than a boolean.
     */
    int connect(String serverUrl);

    boolean login(String username, String password, boolean tokenPassword,
                  int loginStampA, int loginStampB, int loginStampC, int loginStampD);

    boolean setStatus(int statusCode, int statusType);

    boolean sendMessage(String username, String password, int compressEncoding, int loginStatus, int clientType, String encryptKey);

    boolean sendRequest(String uid, long seqId, int flag);

    boolean sendMessageTo(String toUid, String fromUid, String message);

    boolean sendNotice(String toUid, String message);

    boolean requestStatus(String uid, long timestamp);

    boolean queryUser(String uid);

    boolean sendCustomCommand(String username, String password, int commandType);

    boolean setOnlineState(int stateHigh, int stateLow);

    boolean updateContacts(Vector contacts);

    boolean subscribe(String uid);

    boolean deleteContact(String uid);

    boolean setState(int stateFlag);

    void setCallback(ClientCallback callback);

    void close();
}
