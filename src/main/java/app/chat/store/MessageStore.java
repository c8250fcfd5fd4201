/*
 * Keeps chat history in memory and in a MIDP record store. Protocol events handled by onResponse
 * become MessageInfo objects, enqueueMessage places them into a fixed pool of MessageQueue slots,
 * and the store dispatches Slot packets to listeners. Slot 0 holds system messages persisted in
 * record 2, while slots 1 to 5 are bound to single peers on demand by findQueue, each persisted in
 * its own record whose id is kept in recordIds and mirrored in record 1. The constructor reads
 * that index through loadIndex; saveQueue and loadMessages write and read queue records, and
 * removeRecord and resetStore clear them.
 */
package app.chat.store;

import app.data.Slot;
import app.im.client.packet.BuddyInfo;
import app.im.client.packet.ContactPacket;
import app.im.client.packet.EntriesPacket;
import app.im.client.packet.ErrorPacket;
import app.im.client.packet.MessageEntry;
import app.im.client.packet.NamePacket;
import app.net.protocol.ErrorInfo;
import app.protocol.ProtocolMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MessageStore extends EventDispatcher {
	
   /**
    * Appended to the hash code of the current account's display name to form storeName, so each
    * account gets its own record store.
    */
   private static final String MSG_SUFFIX = new String("_msgstr");
   /**
    * Stays null when no account is current at construction; saveQueue recomputes it from account
    * before each write.
    */
   private String storeName;
   
   /**
    * Slot 0 of queues is the main queue for system messages; slots 1 to POOL_SIZE-1 serve peers,
    * so at most five peer conversations are held at once.
    */
   private static int POOL_SIZE = 6;
   private MessageQueue [] queues = null;
   
   /**
    * Maps a peer key to the id of the record holding that peer's history; filled from record 1 and
    * written back to it whenever an entry is added or removed.
    */
   private Hashtable recordIds;
   /**
    * Only exposed through the getter and emptied by clearCache within this class.
    */
   private Hashtable shownUsers;
   
   /**
    * Refetched from the friend store at the start of onResponse and sendChatMessage; keyed by peer
    * id with ContactEntry values.
    */
   private Hashtable conversations;
   private Hashtable groups;
   
   /**
    * The current contact at construction; its display name decides storeName.
    */
   private Contact account;
   private LoginManager loginManager;
     
   public final Hashtable getShownUsers() {
	       return this.shownUsers;
   }
   /**
    * Removes a trailing taobaoUrl or wholesaleUrl tip together with the line break just before it;
    * null comes back as null and text ending in neither tip comes back unchanged.
    */
   public static String stripSuffix(String text) {
       if (text == null)
           return text;
       String suffix = null;
       if (text.endsWith(taobaoUrl))
           suffix = taobaoUrl;
       else if (text.endsWith(wholesaleUrl))
           suffix = wholesaleUrl;
       else
           return text;
       char[] buffer = new char[text.length()];
       text.getChars(0, text.length(), buffer, 0);
       // CRLF is tested first so both characters go; otherwise a single CR or LF before the suffix
       // is dropped, and a suffix with no break before it is kept. Example: "ok" + CRLF +
       // taobaoUrl has length 4 + L, positions 2 and 3 are CR and LF, so substring(0, 2) returns
       // "ok".
       if (text.length() >= suffix.length() + 2 && buffer[text.length() - suffix.length() - 2] == '\r'
               && buffer[text.length() - suffix.length() - 1] == '\n')
           text = text.substring(0, text.length() - suffix.length() - 2);
       else if (text.length() >= suffix.length() + 1 &&
               (buffer[text.length() - suffix.length() - 1] == '\r'
               || buffer[text.length() - suffix.length() - 1] == '\n'))
           text = text.substring(0, text.length() - suffix.length() - 1);
       return text;
   }

   /**
    * Read during class initialisation before the static block below, which needs it to build both
    * tip strings.
    */
   private static String tipTemplate = app.im.client.util.Settings.get().getString("taobao_user_first_chatmsg_tip", "taobao_user_first_chatmsg_tip");

   /**
    * The tip template with its placeholder replaced by the first address; stripSuffix matches it
    * at the end of outgoing text.
    */
   public final static String taobaoUrl;

   public final static String wholesaleUrl;

   static {
       // The template must contain the placeholder; if indexOf returns -1, substring(0, -1) throws
       // and class initialisation fails. Both strings keep the template text on either side and
       // replace only the placeholder.
       int second = tipTemplate.indexOf("[{url}]");
       taobaoUrl = new StringBuffer().append(tipTemplate.substring(0, second)).append(
               "http://m.taobao.com/p/w").append(tipTemplate.substring(second + "[{url}]".length()))
               .toString();
       wholesaleUrl = new StringBuffer().append(tipTemplate.substring(0, second)).append(
               "http://m.1688.com").append(tipTemplate.substring(second + "[{url}]".length()))
               .toString();
   }
   
   /**
    * Builds the queue pool, binds to the login manager and current account, then loads the peer
    * index; with no current account storeName is still null when loadIndex runs.
    */
   public MessageStore() {
		   Vector v = new Vector();
		   recordIds = new Hashtable();
		   shownUsers = new Hashtable();
		   queues = new MessageQueue[POOL_SIZE];
		   for (int i=0; i<POOL_SIZE; i++) {
		   // Each queue is given a reference to this store.
		   queues[i] = new MessageQueue(this);
		   }
		   loginManager = SessionManager.getLoginManager();
		   account = SessionManager.getContactStore().getCurrent();
		   if (account != null) {
		       storeName = new StringBuffer().append(account.getDisplayName().hashCode()).append(MSG_SUFFIX).toString();
		   }
		   loadIndex();
		   }
  
   /**
    * Expects at least 14 leading characters laid out as year(4), month(2), day(2), hour(2),
    * minute(2), second(2), plus two '||' markers. The text between the markers becomes a heading,
    * then the reformatted time, then everything after the second marker on a new line. Example:
    * "AAAABBCCDDEEFF||X||Y" becomes X(AAAA-BB-CC DD:EE:FF): followed by a newline and Y. Callers
    * must pass both markers, or a substring call can throw.
    */
   private static String formatNotice(String text) {
       StringBuffer buf = new StringBuffer();
       int from = text.indexOf("||");
       int to = text.indexOf("||", from + 2);
       buf.append(text.substring(from + 2, to));
       buf.append("(");
       buf.append(text.substring(0, 4));
       buf.append("-");
       buf.append(text.substring(4, 6));
       buf.append("-");
       buf.append(text.substring(6, 8));
       buf.append(" ");
       buf.append(text.substring(8, 10));
       buf.append(":");
       buf.append(text.substring(10, 12));
       buf.append(":");
       buf.append(text.substring(12, 14));
       buf.append("):\n");
       buf.append(text.substring(to + 2));
       text = buf.toString();
       return text;
   }
   
   /**
    * Turns a protocol event into stored messages and Slot packets: codes 13 and 34 carry a chat or
    * alert message, 9 a batch of entries, 30 an add request, 33 an added-you notice, 35 a
    * subscription notice, and 76 and 77 are forwarded as commands 125 and 126. Code 19 and any
    * other code dispatch nothing.
    */
   final void onResponse(ProtocolMessage evt) {
      
       // Used by the 13/34, 30 and 33 branches; the other branches build their own packets.
       Slot pkt = new Slot();
       int eventCode = evt.getCode();
       // Both tables are fetched again on every event, so the rest of the method works on the
       // current conversation and group data.
       conversations = (Hashtable) SessionManager.getInstance().getFriendStore().getData();
       groups = (Hashtable) SessionManager.getInstance().getGroupStore().getData();
       
	       if ((eventCode == 34)
	               || (eventCode == 13)) {
	    	   
	    	   String sourceId = null;
	           String text = null;
	           long timestamp = 0;
	           byte kind = 0;
	           // Both codes read the same BuddyInfo fields; only code 34 marks the message as an
	           // alert, code 13 keeps kind 0.
	           if (eventCode == 13) {
	        	   BuddyInfo info = (BuddyInfo) evt.getPayload();
	               sourceId = info.getUsername();
	               text = info.getNickname();
	               timestamp = info.getTimestamp();
	           } else if (eventCode == 34) {
	        	   BuddyInfo bud = (BuddyInfo) evt.getPayload();
	               sourceId = bud.getUsername();
	               text = bud.getNickname();
	               timestamp = bud.getTimestamp();
	               kind = MessageInfo.TYPE_ALERT;
	           }
             // Ids of eight characters or fewer are dropped before any state changes; the code 9
             // and 30 branches apply the same length rule.
             if (sourceId.length() <= 8) {
                  return;
              }
	       if (conversations.containsKey(sourceId)) {
	            ContactEntry conv = (ContactEntry) conversations.get(sourceId);
	           //如果存在黑名单,退出
	           if(conv.isBlacklisted()){
	           	return;
	           }
	           // -100 is the group id that sendChatMessage gives conversations it creates for
	           // unknown ids.
	           if (conv.getGroupId() == -100L)
	           {
	        	   conv.setStranger(true);
	           }
	       }
	       // loadMessages rebuilds messages with the stored priority byte in this last position,
	       // so received messages are saved with 0 there.
	       MessageInfo msg = new MessageInfo(sourceId, kind, text, timestamp, (byte) 0);
	       pkt.setCommand(101);
	       pkt.addPayload(msg);
	       // Queued before the conversation lookup, so the message is stored even when
	       // conversations is null.
	       enqueueMessage(msg);
	       if (conversations != null) {
	           ContactEntry conv;
	           // A first message from an unknown sender creates a stranger conversation, stores it,
	           // and broadcasts its key before the message is sent on.
	           if (!conversations.containsKey(msg.getKey())) {
	               conv = new ContactEntry(Group.strangerGroupId, sourceId);
	               conv.setStranger(true);
	               ChatStore.markSynced(conv);
	               conversations.put(sourceId, conv);
	               Vector convList = new Vector(1);
	               convList.addElement(conv.getKey());
	               SessionManager.sendAll(convList);
	           } else {
	               conv = (ContactEntry) conversations.get(msg.getKey());
	           }
	           // Conversations with a negative group id, or strangers, are put into the strangers
	           // group and marked strangers whenever a message arrives.
	           if ((conv.getGroupId() < 0) || conv.isStranger()) {
	               Group strangers = (Group) groups.get(new Long(Group.strangerGroupId));
	               conv.setStranger(true);
	               conv.addGroup(strangers);
	           }
	           // Every accepted message moves its conversation into the recent list.
	           SessionManager.getInstance().getRecentList().addRecent(conv);
	       }
	       // Command 101 goes out last, after the conversation and recent list are updated.
	       dispatch(pkt);
	   } else if (eventCode == 9) {
	       // A non-zero count falls through to the final return with nothing stored; only count 0
	       // batches are processed.
	       EntriesPacket packet = (EntriesPacket) evt.getPayload();
	       int total = packet.getCount();
	       if (total == 0) {
	           Vector list = packet.getEntries();
	           if (list == null || list.size() == 0)
	               return;
	           // pushList gathers keys of new stranger conversations; orderedQueue gathers
	           // accepted chat messages sorted by timestamp.
	           Vector pushList = new Vector();
	           Vector orderedQueue = null;
	           int count = list.size();
	           orderedQueue = new Vector();
	           for (int i=0; i<count; i++) {
	               MessageEntry entry = null;
	               entry = (MessageEntry) list.elementAt(i);
	               String peer = entry.getSender();

	               // Kind 1 entries are notices: each is queued and dispatched alone as command
	               // 102, outside the sorted batch. Entries that are neither kind 1 nor from an id
	               // longer than eight characters are skipped without a trace.
	               if (entry.getKind() == 1) {
	               String text = formatNotice(entry.getBody());
	               MessageInfo msg = new MessageInfo("subMsg", MessageInfo.CODE_SUB_NOTICE, text,
	                       loginManager.getServerTime(), (byte) 0);
	               enqueueMessage(msg);
	               Slot pkt0 = new Slot();
	               pkt0.setCommand(102);
	               pkt0.addPayload(msg);
	               dispatch(pkt0);
	               }else if (peer.length() > 8) {
	            	   if (conversations.containsKey(entry.getSender())) {
	                       ContactEntry conv = (ContactEntry) conversations.get(entry.getSender());
	                   if(conv.isBlacklisted()){
	                       	continue;
	                       }
	                   }
	               // The entry's sequence number is used as the message timestamp, and that value
	               // orders the batch.
	               MessageInfo msg = new MessageInfo(entry.getSender(), entry.getKind(),
	                       entry.getBody(), entry.getSequence(), (byte) 0);
	               int ct = orderedQueue.size();
	               MessageInfo tmp = null, next = null;
	               long t0 = 0, t1 = 0, t2 = 0;
	               // The first message is added directly; with ct at 0 the loop below does not
	               // run.
	               if (ct == 0)
	                   orderedQueue.addElement(msg);
					   // Insertion by timestamp: the message goes before the first element newer
					   // than it, or right after an element it is not older than when the next one
					   // is newer. At the last element, elementAt(j + 1) throws
					   // ArrayIndexOutOfBoundsException and the catch appends it, so equal
					   // timestamps keep arrival order. Example: queue [3, 8] and timestamp 5: at
					   // j=0, 5 is not below 3 but is below 8, so it is inserted at 1 giving [3,
					   // 5, 8]; timestamp 10 passes both and is appended.
					   for (int j = 0; j < ct; j++) {
					       tmp = (MessageInfo) orderedQueue.elementAt(j);
					       try {
					           t0 = tmp.getTimestamp();
					           t2 = msg.getTimestamp();
					           if (t2 < t0) {
					               orderedQueue.insertElementAt(msg, j);
					               break;
					           }
					           next = (MessageInfo) orderedQueue.elementAt(j + 1);
					           t1 = next.getTimestamp();
					           if (t2 < t1 && t2 >= t0) {
					               orderedQueue.insertElementAt(msg, j + 1);
					               break;
					           }
					       } catch (ArrayIndexOutOfBoundsException ae) {
					           orderedQueue.addElement(msg);
					           break;
					       }
					   }
					   // Unlike the 13/34 branch, only a negative group id moves the conversation
					   // into the strangers group here; the stranger flag alone does not.
					   ContactEntry conv;
					   if (conversations != null) {
					   if (!conversations.containsKey(msg.getKey())) {
					       conv = new ContactEntry(Group.strangerGroupId, entry.getSender());
					       conv.setStranger(true);
					       ChatStore.markSynced(conv);
					       conversations.put(entry.getSender(), conv);
					       // Keys of conversations created in this batch are gathered and
					       // broadcast once after the loop.
					       pushList.addElement(conv.getKey());
					   } else {
					       conv = (ContactEntry) conversations.get(msg.getKey());
					   } 
					   if(conv.getGroupId()<0){
					   Group strangers = (Group) groups.get(new Long(Group.strangerGroupId));
					   conv.setStranger(true);
					   conv.addGroup(strangers);}
					   SessionManager.getInstance().getRecentList().addRecent(conv);
					   }}
					
	           }
	           // One broadcast covers every stranger conversation created in the batch.
	           if (pushList.size() > 0)
	               SessionManager.sendAll(pushList);
	           // The packet carries the whole sorted Vector with flag 0, and the messages are
	           // queued in that same timestamp order.
	           Slot pkt0 = new Slot();
	           pkt0.setCommand(124);
	           pkt0.addFlag(0);
	           pkt0.addPayload(orderedQueue);
	           int ct = orderedQueue.size();
	           for (int i = 0; i < ct; i++) {
	               enqueueMessage((MessageInfo) orderedQueue.elementAt(i));
	           }
	           // A batch holding only notices or skipped entries leaves orderedQueue empty, so no
	           // command 124 is sent.
	           if(ct >0){
	           dispatch(pkt0);
	           }

	       } else
	           return;
	   } else if (eventCode == 30) {
	       pkt.setCommand(102);
	       ContactPacket addEvent = (ContactPacket) evt.getPayload();
	       String requestText = addEvent.getMessage();
	       String peer = addEvent.getId();
	       if (peer.length() <= 8) {
	           return;
	       }
	       // Unlike codes 13 and 34, an unknown peer is accepted here; only a known, blacklisted
	       // conversation stops the request.
	       ContactEntry conv = (ContactEntry) conversations.get(peer);
		    if(conv !=null && conv.isBlacklisted()){
		    	return;
		    }
	       // Stores the request's group id per peer in requestGroupIds, replacing any earlier value.
	       SessionManager.getInstance().requestGroupIds.put(peer, new Long(addEvent.getGroupId()));
	       // Both messages share the request text and server time and differ only in type code.
	       MessageInfo msg = new MessageInfo(peer, MessageInfo.CODE_WANTS_TO_ADD, requestText,
	               loginManager.getServerTime(), (byte) 0);
	       MessageInfo notice = new MessageInfo(peer, MessageInfo.CODE_REQUEST_TIP, requestText,
	               loginManager.getServerTime(), (byte) 0);
	       pkt.addPayload(msg);
	       dispatch(pkt);
	       // Only the tip notice is queued; the text message carrying the request text is sent but
	       // not stored.
	       enqueueMessage(notice);
	       Slot pkt0 = new Slot();
	       pkt0.setCommand(102);
	       pkt0.addPayload(notice);
	       dispatch(pkt0);
	       return;
	   } else if (eventCode == 19) {
	       // Code 19 ends without storing or dispatching anything.
	       ErrorInfo ackPacket = (ErrorInfo) evt.getPayload();
	       String peer = ackPacket.getMessage();
	       conversations.get(peer);
	       return;
	   } else if (eventCode == 33) {
	       // The other party's id comes from the packet's message field and the notice text is
	       // fixed; here the packet is dispatched before the notice is queued.
	       ErrorPacket errPacket = (ErrorPacket) evt.getPayload();
	       MessageInfo notice = new MessageInfo(errPacket.getMessage(),
	               MessageInfo.CODE_ADDED_YOU, "将你加为好友 ", loginManager.getServerTime(), (byte) 0);
	       pkt.addPayload(notice);
	       pkt.setCommand(102);
	       dispatch(pkt);
	       this.enqueueMessage(notice);
	       return;
	   } else if (eventCode == 35) {
	       // The packet's name holds the raw notice in the layout formatNotice expects; it is
	       // stored under the key subMsg, like the kind 1 entries of code 9.
	       NamePacket packet = (NamePacket) evt.getPayload();
	       String note = packet.getName();
	       note = formatNotice(note);
	       MessageInfo msg = new MessageInfo("subMsg", MessageInfo.CODE_SUB_NOTICE, note,
	               loginManager.getServerTime(), (byte) 0);
	       this.enqueueMessage(msg);
	       Slot pkt0 = new Slot();
	       pkt0.setCommand(102);
	       pkt0.addPayload(msg);
	       dispatch(pkt0);
	       return;
	   } else if (eventCode == 76) {
	       // Codes 76 and 77 pass the payload on without storing anything.
	       Slot pkt0 = new Slot();
	       pkt0.setCommand(125);
	       pkt0.addPayload(evt.getPayload());
	       dispatch(pkt0);
	       return;
	   } else if (eventCode == 77) {
	       Slot pkt0 = new Slot();
	       pkt0.setCommand(126);
	       pkt0.addPayload(evt.getPayload());
	       dispatch(pkt0);
	       return;
	   }

	}
       
       /**
        * Routes by isSystemCode: system messages go to slot 0, loaded on first use, and others to
        * the queue for getKey, which findQueue may rebind and load first. Both paths return true.
        */
       final boolean enqueueMessage(MessageInfo message) {
           if (message.isSystemCode()) {
               MessageQueue mainQueue = getMainQueue();
               mainQueue.add(message);
               
               return true;
           } else {
               MessageQueue queue = findQueue(message.getKey());
               queue.add(message);
             
               return true;
           }
       }
       
       /**
        * Stores and sends an outgoing message, refreshes conversation state and notifies
        * friend-store listeners with command 10. It returns true on every path, including a
        * skipped or failed send.
        */
       final boolean sendChatMessage(String id, String note) {
           conversations = (Hashtable) SessionManager.getInstance().getFriendStore().getData();
           groups = (Hashtable) SessionManager.getInstance().getGroupStore().getData();
           ContactEntry conv = (ContactEntry) conversations.get(id);
           if (conv == null) {
               // An unknown id gets a new conversation with group id -100, which is put into the
               // table before anything is saved.
               conv = new ContactEntry(-100L, id);
               conversations.put(id, conv);
           }
           if (conv != null) {
               // The stored copy loses any trailing tip through stripSuffix, while the connection
               // receives originalNote unchanged.
               String originalNote = note;
               note = MessageStore.stripSuffix(note);
               enqueueMessage(new MessageInfo(id, note, loginManager.getServerTime(), (byte) 1));
               SessionManager.getInstance().getRecentList().addRecent(conv);
               KeywordStore keywordStore = SessionManager.getInstance().getKeywordStore();
               Vector keywords = (Vector) keywordStore.getData();
               // When the id is in the keyword list, only the command 10 update is
               // dispatched. No request is sent and no status reset happens.
               if (keywords.contains(id)) {
                   Slot pkt = new Slot();
                   pkt.setCommand(10);
                   Vector convList = new Vector(1);
                   convList.addElement(conv);
                   pkt.addPayload(convList);
                   // notify
                   SessionManager.getInstance().getFriendStore().dispatch(pkt);
                   return true;
               } else {
                   // A blacklisted conversation still gets the stored copy and the updates below,
                   // just no send; any send failure is swallowed so the updates still happen.
                   if (!conv.isBlacklisted()) {
                       try {
                           SessionManager.getConnection().sendMessage(id, originalNote, 1);
                       } catch (Throwable ex) {
                       }
                   }
               }
               // Conversations with a negative group id, or strangers, go into the strangers group,
               // are updated in storage, and their key is broadcast.
               if ((conv.getGroupId() < 0) || conv.isStranger()) {
                   Group strangers = (Group) groups.get(new Long(Group.strangerGroupId));
                   conv.setStranger(true);
                   conv.addGroup(strangers);
                   // The incoming paths call ChatStore.markSynced on conversations they create,
                   // while this path calls markSent.
                   ChatStore.markSent(conv);
                   Vector convList = new Vector(1);
                   convList.addElement(conv.getKey());
                   SessionManager.sendAll(convList);
               }
               // Listeners get the conversation in a one-element Vector under command 10, the same
               // shape as the keyword branch.
               Slot pkt1 = new Slot();
               pkt1.setCommand(10);
               Vector convList = new Vector(1);
               convList.addElement(conv);
               pkt1.addPayload(convList);

               SessionManager.getInstance().getFriendStore().dispatch(pkt1);
           }
           return true;
       }
       
       /**
        * findQueue may evict another peer from a slot and load this peer's history, so even this
        * read can change which conversations are held in memory.
        */
       public final Vector getMessagesFor(String peer) {
           MessageQueue queue = findQueue(peer);
           return queue.getItems();
       }

       /**
        * Slot 0 is read from record 2 on first use.
        */
       public final Vector getMessages() {
           MessageQueue mainQueue = getMainQueue();
           return mainQueue.getItems();
       }

       /**
        * Slot 0 is flushed, then record 2 is overwritten with zero bytes; the record itself stays
        * so id 2 remains reserved.
        */
       public final void clearMessages() {
           MessageQueue mainQueue = (MessageQueue) queues[0];
           mainQueue.flush();
           removeRecord(null);
       }

       /**
        * findQueue may first bind and load a slot for this peer; removeRecord then deletes the
        * peer's record and rewrites the index, or touches no storage when the peer has no record.
        */
       public final void clearMessagesFor(String peer) {
           MessageQueue queue = findQueue(peer);
           queue.flush();
           removeRecord(peer);
       }

       
       /**
        * Drops all peer histories while keeping the system messages: after flushing every queue
        * and clearing the index, it copies record 2, deletes the whole record store and recreates
        * it with an empty record 1 and that copy as record 2. A failure to open or read the store
        * returns before anything is deleted, while a missing record 2 only leaves data null so the
        * new record 2 is empty.
        */
       public final void resetStore() {
           for (int i = 0; i < POOL_SIZE; i++) {
               MessageQueue queue = (MessageQueue) queues[i];
               queue.flush();
           }
           queues[0].reset();  // record 2 stays: the main queue reads it again before its next save
           // Cleared to match storage, since every peer record disappears with the deleted store.
           recordIds.clear();
           RecordStore store = null;
           byte[] data = null;
           try {
               try {
                   store = RecordStore.openRecordStore(storeName, true);
               } catch (RecordStoreFullException ex) {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                   ex.printStackTrace();
                   return;
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
               data = null;
               try {
                   data = store.getRecord(2);
               } catch (RecordStoreNotOpenException e) {
                   e.printStackTrace();
               } catch (InvalidRecordIDException e) {
                   e.printStackTrace();
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
              
               try {
                   store.closeRecordStore();
                   store = null;
               } catch (RecordStoreNotOpenException e) {
                   e.printStackTrace();
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
               // The store was closed above because MIDP refuses to delete a record store that is
               // still open.
               RecordStore.deleteRecordStore(storeName);
               try {
                   store = RecordStore.openRecordStore(storeName, true);
               } catch (RecordStoreFullException ex) {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                   ex.printStackTrace();
                   return;
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
              
               // A new store numbers records from 1, so these two calls create ids 1 and 2, the
               // reserved layout saveQueue expects; peer records added later start at 3.
               int nextid = store.addRecord(null, 0, 0);
               nextid = store.addRecord(data, 0, data == null ? 0 : data.length);
               try {
                   store.closeRecordStore();
                   store = null;
               } catch (RecordStoreNotOpenException e) {
                   e.printStackTrace();
               } catch (RecordStoreException e) {
                   e.printStackTrace();
               }
              
           } catch (Throwable e) {
               e.printStackTrace();
           } finally {
               if (store != null) {
                   try {
                       store.closeRecordStore();
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
               }
           }
       }
       
       /**
        * Drops in-memory queue state and shownUsers without writing anything.
        */
       final void clearCache() {
           resetState();
           shownUsers.clear();
       }

       /**
        * Resets every slot, slot 0 included.
        */
       private void resetState() {
           for (int i = 0; i < POOL_SIZE; i++) {
               queues[i].reset();
           }
       }

       /** Saves the queue bound to this peer and frees it for another conversation. */
       final void endSession(String peer) {
           // Starts at 1 because slot 0 is never bound to a peer.
           for (int i = 1; i < POOL_SIZE; i++) {
               if (peer.equals(queues[i].getKey())) {
                   queues[i].flush();
                   queues[i].reset();
               }
           }
       }

       // a logout (reset) keeps the unsaved history
       final void reset() { flushQueues(); clearCache(); }
       /**
        * Unlike reset, nothing is flushed before the caches are dropped.
        */
       final void clear() { clearCache(); }
       /**
        * Fills recordIds from record 1, whose bytes are a plain sequence of (UTF peer, int record
        * id) pairs as written by saveQueue and removeRecord. A new store or a record with no data
        * leaves the index empty; a malformed pair stops reading with the pairs read so far kept.
        */
       private void loadIndex() {
           RecordStore store = null;
           byte[] data = null;
           try {
               try {
                   store = RecordStore.openRecordStore(storeName, true);
               } catch (RecordStoreFullException ex) {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                   ex.printStackTrace();
                   return;
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
               data = null;
               // record 1 holds the peer -> record id index
               try {
                   data = store.getRecord(1);
               } catch (RecordStoreNotOpenException e) {
                   e.printStackTrace();
               } catch (InvalidRecordIDException e) {
                   e.printStackTrace();
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
               // Reached both when record 1 does not exist yet and when getRecord returns null for
               // a record with no data.
               if (data == null) {
                   try {
                       store.closeRecordStore();
                       store = null;
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
                   return;
               }else{
	               ByteArrayInputStream bais = new ByteArrayInputStream(data);
	               DataInputStream dis = new DataInputStream(bais);
	               String peer = null;
	               int pId = 0;
	               // There is no count prefix; EOFException marks the normal end of the pairs.
	               while (true) {
	                   try {
	                       peer = dis.readUTF();
	                       pId = dis.readInt();
	                       recordIds.put(peer, new Integer(pId));
	                   } catch (EOFException e) {
	                       break;
	                   } catch (IOException e) {
	                       e.printStackTrace();
	                       return;
	                   }
	
	               }
	               try {
	                   dis.close();
	                   bais.close();
	               } catch (IOException ex) {
	                   ex.printStackTrace();
	               }
	           
	           }
           }catch (Throwable e) {
               e.printStackTrace();
           } finally {            
               if (store != null) {
                   try {
                       store.closeRecordStore();
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
               }
           }
           
       }     
  
       /**
        * reset calls this before clearing the caches, so changed queues reach storage first.
        */
       public final void flushQueues() {
           Vector pendingQueue = null;
           for (int i = 0; i < POOL_SIZE; i++) {
               MessageQueue queue = (MessageQueue) queues[i];
               // Only queues that MessageQueue.isDirty reports are written.
               if (MessageQueue.isDirty(queue)) {
                   queue.save();
               }
           }
       }
       
       /**
        * Writes every message of the queue into one record: the main queue, whose key is null,
        * always uses record 2, a known peer overwrites its own record, and a new peer gets a new
        * record whose id is added to recordIds and written with the whole index to record 1. Each
        * message is encoded as priority byte, int type, long timestamp, UTF key and UTF text, the
        * order loadMessages reads back.
        */
       public final void saveQueue(MessageQueue queue) {
           RecordStore store = null;
           ByteArrayOutputStream baos = null;
           DataOutputStream dos = null;
           byte[] data = null;
           Vector messages = queue.getItems();
           int availableSize = 0, nextid = -1, pId = 0;
           MessageInfo msg = null;
           String peer = queue.getKey();
           boolean addId = false;
           if (account != null) {
               storeName = new StringBuffer().append(account.getDisplayName().hashCode()).append(MSG_SUFFIX).toString();
           }
           try {
               try {
                   store = RecordStore.openRecordStore(storeName, true);
               } catch (RecordStoreFullException ex) {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                   ex.printStackTrace();
                   return;
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
               // Below 100000 free bytes the user is warned, but the write still goes ahead above
               // 50000. Example: 70000 free bytes warns and saves, 40000 warns and saves nothing.
               availableSize = store.getSizeAvailable();
               if (availableSize < 100000)
               {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
               }
               if (availableSize > 50000) {
  
                   if (peer == null) {
                       nextid = 2;
                   } else {
                       if (recordIds.containsKey(peer)) {
                           nextid = (Integer) recordIds.get(peer);
                       } else {
                           addId = true;
                       }
                   }
                   baos = new ByteArrayOutputStream();
                   dos = new DataOutputStream(baos);
                   int count = messages.size();
                   for (int i = 0; i < count; i++) {
                       msg = (MessageInfo) messages.elementAt(i);
                       try {
                           dos.writeByte(msg.getPriority());
                           dos.writeInt(msg.getType());
                           dos.writeLong(msg.getTimestamp());
                           dos.writeUTF(msg.getKey());
                           // Null text is stored as an empty string, since writeUTF throws on
                           // null.
                           dos.writeUTF(msg.getText() == null ? "" : msg.getText());
                       } catch (IOException e) {
                           e.printStackTrace();
                           return;
                       }
                   }
                   // encoding into bytes
                   data = baos.toByteArray();
                   baos.close();
                   dos.close();
                   // reserve record 1 (index) and record 2 (broadcast messages)
                   if (store.getNextRecordID() == 1) {
                       store.addRecord(null, 0, 0);
                       store.addRecord(null, 0, 0);
                   }
  
                   long now = System.currentTimeMillis();
                   try {
                       // With records 1 and 2 reserved above, the id returned here is at least 3,
                       // and setRecord(2) for the main queue finds its record even in a new store.
                       if (addId) {
                           nextid = store.addRecord(data, 0, data.length);
                           recordIds.put(peer, new Integer(nextid));
                           // The whole index is rewritten, not appended; Hashtable order is
                           // arbitrary, which loadIndex does not depend on.
                           Enumeration kys = recordIds.keys();
                           ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                           DataOutputStream dos1 = new DataOutputStream(baos1);
                           String key = null;
                           while (kys.hasMoreElements()) {
                               key = (String) kys.nextElement();
                               try {
                                   dos1.writeUTF(key);
                                   pId = (Integer) recordIds.get(key);
                                   dos1.writeInt(pId);
                               } catch (IOException e) {
                                   e.printStackTrace();
                                   return;
                               }
                           }
                           data = baos1.toByteArray();
                           store.setRecord(1, data, 0, data.length);
                      
                       } else {
                           store.setRecord(nextid, data, 0, data.length);
                       }
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreFullException e) {
                       SessionManager.notifyEvent(400, 0,
                               "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
               }
           } catch (Throwable e) {
               e.printStackTrace();
           } finally {
               if (store != null) {
                   try {
                       store.closeRecordStore();
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
               }
           }
       }
       /**
        * Clears stored history: the main queue's record 2 is overwritten with zero bytes but kept,
        * while a peer's record is deleted and the index in record 1 rewritten without it. A peer
        * with no record id returns before the store is opened.
        */
       private void removeRecord(String peer) {
           RecordStore store = null;
           ByteArrayOutputStream baos = null;
           DataOutputStream dos = null;
           byte[] data = null;
           int nextid = 0;
           if (peer == null) {
               nextid = 2;
           } else {
               if (recordIds.containsKey(peer)) {
                   nextid = (Integer) recordIds.get(peer);
               } else {
                   return;
               }
           }
           if (nextid <= 0)
               return;
           try {
               try {
                   store = RecordStore.openRecordStore(storeName, true);
               } catch (RecordStoreFullException ex) {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                   ex.printStackTrace();
                   return;
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return;
               }
               if (nextid != 2) {
                   store.deleteRecord(nextid);
                   recordIds.remove(peer);
                   Enumeration keys = recordIds.keys();
                   baos = new ByteArrayOutputStream();
                   dos = new DataOutputStream(baos);
                   String key = null;
                   int pId = 0;
                   while (keys.hasMoreElements()) {
                       key = (String) keys.nextElement();
                       try {
                           dos.writeUTF(key);
                           pId = (Integer) recordIds.get(key);
                           dos.writeInt(pId);
                       } catch (IOException e) {
                           e.printStackTrace();
                           return;
                       }
                   }
                   // encoding into bytes
                   data = baos.toByteArray();
                   store.setRecord(1, data, 0, data.length);
                  
               } else {
                   store.setRecord(nextid, new byte[0], 0, 0);
               }
           } catch (Throwable e) {
               e.printStackTrace();
           } finally {
               if (store != null) {
                   try {
                       store.closeRecordStore();
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
               }
           }
       }
              
       /**
        * Returns the queue bound to this peer or rebinds one; peer must not be null, since equals
        * is called on it, and slot 0 is never searched or chosen.
        */
       private MessageQueue findQueue(String peer) {
           int pos = 1;
           for (int i = 1; i < POOL_SIZE; i++) {
               if (peer.equals(queues[i].getKey())) {
                   return queues[i];
               }
           }
           // With no queue bound to this peer, the slot with the smallest getCount is taken and
           // rebound to it, with ties going to the lowest index. If every load is 9999 or more,
           // slot 1 is used.
           int min = 9999;
           MessageQueue queue = null;
           // Example: counts 4, 0, 2, 0, 7 in slots 1 to 5 choose slot 2, the first with 0.
           for (int i = 1; i < POOL_SIZE; i++) {
               queue = queues[i];
               if (min > queue.getCount()) {
                   pos = i;
                   min = queue.getCount();
               }
           }
           queue = queues[pos];
           queue.load(peer);
           return queues[pos];
       }

       /**
        * A null item list means slot 0 has not yet been read from record 2.
        */
       private MessageQueue getMainQueue() {
           MessageQueue mainQueue = (MessageQueue) queues[0];
           if (mainQueue.getItems() == null) {
               mainQueue.load((String) null);
           }
           return mainQueue;
       }
       
       /**
        * Reads one stored record back into MessageInfo objects: a null peer means record 2,
        * otherwise the id from recordIds. It returns null for an unknown peer, a missing store or
        * record, or any read error, and a Vector otherwise.
        */
       final Vector loadMessages(String peer) {
           RecordStore store = null;
           byte[] data = null;
           ByteArrayInputStream bais = null;
           DataInputStream dis = null;
           int nextid = 0;
           String text = null;
           byte kind = 0;
           long timestamp = 0;
           int pId = 0;
           Vector msgList = new Vector();
           if (peer == null) {
               nextid = 2;
           } else {
               Integer pid = (Integer) recordIds.get(peer);
               if (pid == null)
                   return null;
               nextid = pid.intValue();
           }
           try {
               try {
                   // Opened with create set to false, so a store that does not exist yet throws
                   // RecordStoreNotFoundException, a RecordStoreException, and null is returned.
                   store = RecordStore.openRecordStore(storeName, false);
               } catch (RecordStoreFullException ex) {
                   SessionManager.notifyEvent(400, 0,
                          "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                   ex.printStackTrace();
                   return null;
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return null;
               }
               data = null;
               try {
                   data = store.getRecord(nextid);
               } catch (RecordStoreNotOpenException e) {
                   e.printStackTrace();
               } catch (InvalidRecordIDException e) {
                   e.printStackTrace();
               } catch (RecordStoreException e) {
                   e.printStackTrace();
                   return null;
               }
               // MIDP's getRecord returns null for a record with no data, so a record emptied by
               // removeRecord also yields null here, not an empty Vector.
               if (data == null) {
                   try {
                       store.closeRecordStore();
                       store = null;
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
                   return null;
               }
               bais = new ByteArrayInputStream(data);
               dis = new DataInputStream(bais);
               // Fields are read in saveQueue's write order; an EOFException partway through a
               // message drops that partial message, while any other IOException discards
               // everything and returns null.
               while (true) {
                   try {
                       kind = dis.readByte();
                       pId = dis.readInt();
                       timestamp = dis.readLong();
                       peer = dis.readUTF();
                       text = dis.readUTF();
                       // The stored key replaces the peer parameter; the stored type goes second
                       // and the priority byte last.
                       msgList.addElement(new MessageInfo(peer, pId, text, timestamp, kind));
                   } catch (EOFException e) {
                       break;
                   } catch (IOException e) {
                       e.printStackTrace();
                       return null;
                   }
               }
               try {
                   dis.close();
                   bais.close();
               } catch (IOException ex) {
                   ex.printStackTrace();
                   return null;
               }
           } catch (Throwable e) {
               e.printStackTrace();
               return null;
           } finally {
               if (store != null) {
                   try {
                       store.closeRecordStore();
                   } catch (RecordStoreNotOpenException e) {
                       e.printStackTrace();
                   } catch (RecordStoreException e) {
                       e.printStackTrace();
                   }
               }
           }
           return msgList;
       }
}
