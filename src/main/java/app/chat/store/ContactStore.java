/*
 * Keeps the saved login accounts in memory as a Vector of Contact, most recently inserted first,
 * and mirrors them to one record store. Construction loads record 1, which holds every contact
 * serialized back to back, and record 2, which holds the device id. save writes both back in the
 * same field order, but only when the dirty flag set by insertContact and markDirty is on.
 * getCurrent and setCurrent hold the account in use, which save reads when cleanRecords is false,
 * and the login form reads the list through getFirst and groupByType.
 */
package app.chat.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import app.protocol.ProtocolMessage;

/**
 * 联系人存储类
 * 负责管理联系人信息的存储、加载、保存等功能
 */
public final class ContactStore extends EventDispatcher {
    // 存储名称前缀
    private static final String storePrefix = new String("actstr");
    
    // 联系人集合,最近加入的在前
    private Vector contacts;
    /**
     * Set through setCurrent; save relies on it being non-null whenever it is called with
     * cleanRecords false.
     */
    private Contact current = null;
    /**
     * Starts false after load, so a save before any change writes nothing.
     */
    private boolean dirty = false;
    
  
    /**构造函数
     */
    ContactStore() {
        contacts = new Vector();
        // Loading at once makes the list usable as soon as the store exists; a missing or
        // unreadable store just leaves it empty.
        load();
    }
     

    public final Contact getCurrent()
    {
            return current;
    }
    
    

    final synchronized void setCurrent(Contact value) {
        current = value;
    }
    
    
    
    final Contact findContact(String id)
    {
        int count = contacts.size();
        Contact ct = null;
        for (int i=0; i < count; i++) {
            ct = (Contact)contacts.elementAt(i);
            // Exact, case-sensitive match on the full prefixed id, so callers must pass the
            // lowercase prefixed form; the first match or null is returned.
            if ( ct.getId().equals(id)) return ct;
        }
        return null;
    }    
 
 
    final void insertContact(Contact ct)
    {
        int size = contacts.size();
        Contact value = null;
        if ( size != 0 ) {
                for ( int i = 0; i < size; i++ ) {
                        value = (Contact)contacts.elementAt(i);
                        if ( ct.getId().equals(value.getId())) {
                                contacts.removeElement(value);
                                // Stepping i and size back re-checks the element that slid into
                                // the removed slot: with A, B, A and a new A, both old copies go
                                // and the list ends as new A, B.
                                i--;
                                size--;
                        }
                }
        }
        
        dirty = true;
        // Inserting at index 0 keeps the newest account first, which getFirst and the per-type cap
        // in groupByType depend on.
        contacts.insertElementAt(ct,0);
    }

    /**标记数据已变更
     */
    final void markDirty() {
        dirty = true;
    }

    
    public final void save(boolean cleanRecords) {
            if (contacts == null) {
                    return;
            }

            if (!dirty) {
                    return;
            }
            // When cleanRecords is false, the current contact's revisions are zeroed before
            // writing, and each setter also marks this store dirty.
            if (!cleanRecords) {
                current.setContactListRevision(0);	
                current.setGroupListRevision(0);	
                current.setBlacklistRevision(0);	
                current.setKeywordRevision(0);	
            }
            // The name is the prefix followed by 0, the same name load opens.
            String recordStore = new StringBuffer(storePrefix).append("0").toString();
            RecordStore rs = null;
            try {
                    try {
                            rs = RecordStore.openRecordStore(recordStore, true);
                            // A next record id of 1 means the store has no records yet; adding two
                            // placeholder records makes ids 1 and 2 exist before setRecord(1, ...)
                            // runs below.
                            if (rs.getNextRecordID() == 1) {
                                    rs.addRecord(null, 0, 0);
                                    //第二条记录保存设备唯一标识id
                                     if (LoginManager.deviceId != null) {
                                     
                                         // Encoded with the platform default charset, which the
                                         // new String(byte[]) in load reverses.
                                         byte[] deviceId = LoginManager.deviceId.getBytes();
                                         rs.addRecord(deviceId, 0, deviceId.length);
                                     } else {
                                         rs.addRecord(null, 0, 0);
                                     }
                            }
                    } catch(RecordStoreFullException de){
                            //内存满，不保存本地信息
                            SessionManager.notifyEvent(400, 0, "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                            de.printStackTrace();
                            // On this early return the finally block still closes rs if the open
                            // succeeded.
                            return;
                    } catch(RecordStoreException e1) {
                            e1.printStackTrace();
                            return;
                    }
                      ByteArrayOutputStream bas;
                      bas = new ByteArrayOutputStream();
                      DataOutputStream das;
                      das = new DataOutputStream(bas);
                
                    int i = 0;
                    int count = contacts.size();
                    while (i < count) {
                            Contact ct;
                            ct = (Contact)contacts.elementAt(i);
                           
                            try{ 
                                // Field order here must match load exactly: id, password, flags,
                                // four ints, and then the display name.
                                das.writeUTF(ct.getId());
                                das.writeUTF(ct.getPassword());
                                das.writeByte(ct.getFlags());
                                das.writeInt(ct.getContactListRevision());
                                das.writeInt(ct.getGroupListRevision());
                                das.writeInt(ct.getBlacklistRevision());
                                das.writeInt(ct.getKeywordRevision());	
                                das.writeUTF(ct.getDisplayName());
                            }catch(IOException e1){
                        	e1.printStackTrace();
                        	// An IOException here abandons the whole save before setRecord, so
                        	// record 1 keeps its earlier content.
                        	return;
                            }
                            i++;
                    }
                     
                     byte[] b = bas.toByteArray();
                     try {
                             // 所有联系人保存在第一条记录中
                             rs.setRecord(1, b, 0, b.length);
                     } catch(RecordStoreFullException de){
                             //内存满，不保存本地信息
                             SessionManager.notifyEvent(400, 0, "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                             de.printStackTrace();
                             return;
                     } catch(RecordStoreException e1) {
                             // Any other failure writing record 1 deletes the whole store, device
                             // id included, so the next load fails to open it and starts with an
                             // empty list.
                             rs.closeRecordStore();
                             RecordStore.deleteRecordStore(recordStore);
                             rs = null;
                             e1.printStackTrace();
                             return;
                     }
                     try {
                             rs.closeRecordStore();
                             // rs is cleared after each successful close so the finally block does
                             // not close it a second time.
                             rs = null;
                     } catch(RecordStoreException e1) {
                             e1.printStackTrace();
                     }
                    
            } catch (Throwable e) {
                    // 其他异常忽略,仅关闭存储
            } finally {
                try {
                   if(rs != null)
                        rs.closeRecordStore();
               } catch (Throwable e) {
                   return;
               }
            }
    }

    
    
    /**加载联系人列表资料
     */
    private void load() {
            // Opens without creating, so when no store exists the open throws and the list stays
            // empty.
            String recordStore = new StringBuffer(storePrefix).append("0").toString();
            RecordStore rs = null;
            try {
                    try{
                            rs = RecordStore.openRecordStore(recordStore, false);
                    }catch(RecordStoreFullException de){
                    	//内存满，不保存本地信息
                    	SessionManager.notifyEvent(400, 0, "数据库存储空间已满,可能是聊天记录太多!请清除聊天记录!");
                    	de.printStackTrace();
                    	return;
                    }catch(RecordStoreException e){
                    	e.printStackTrace();
                    	return;
                    }catch(Throwable e){
                        // Any failure other than a record store exception while opening deletes
                        // the store.
                        RecordStore.deleteRecordStore(recordStore);
                    	return;
                    }
                                        
                    byte[] b = null;
                    try{
                        b = rs.getRecord(1);
                    }catch(RecordStoreException re1){	
                        rs.closeRecordStore();
                        RecordStore.deleteRecordStore(recordStore);
                        rs = null;
                        re1.printStackTrace();
                    	return;
                    }
                      try{
                                  // An empty record 2 (no device id yet) reads as null.
                                  byte[] deviceId = rs.getRecord(2);
                                if (deviceId != null) {
                                    LoginManager.deviceId = new String(deviceId);
                                }
                          }catch(RecordStoreException e1){
                             rs.closeRecordStore();
                             RecordStore.deleteRecordStore(recordStore);
                             rs = null;
                             e1.printStackTrace();
                             return;
                         }                    
                    try {
                        // The store is closed before parsing, since record 1 is already held in b.
                        rs.closeRecordStore();
                        rs = null;
                    } catch (RecordStoreException e1) {
                        RecordStore.deleteRecordStore(recordStore);
                        rs = null;
                        e1.printStackTrace();
                        return;
                    }
                    
                   // An empty record 1 reads as null and adds no contacts.
                   if(b==null){
                     	return;
                    }
                   
               ByteArrayInputStream bis = new ByteArrayInputStream(b);
               DataInputStream dis = new DataInputStream(bis);
               try {
                           String id=null;
                           String password=null;
                           String alias=null;
                           byte flags = 0;
                           // These four locals receive, in order, the contact list, group list,
                           // blacklist and keyword revisions, matching the writeInt order in save.
                           int level = 0;
                           int score=0;
                           int rank=0;
                           int count=0;
                           // The loop ends through an EOFException on the next id, the normal end
                           // of the record, or through any other IOException.
                           while (true)
                           {
                                   try {
                                           id = dis.readUTF();
                                           password = dis.readUTF();
                                           flags = dis.readByte();
                                           level = dis.readInt();
                                           score = dis.readInt();
                                           rank = dis.readInt();
                                           count = dis.readInt();
                                           try {
                                                   // If the alias is cut off, alias keeps the value
                                                   // read for the previous contact, or null for the
                                                   // first one.
                                                   alias = dis.readUTF();
                                           } catch (EOFException eofe) {
                                           }
                                   } catch (EOFException e) {
                                           try {
                                               dis.close();
                                               bis.close();
                                           } catch (IOException ioe) {
                                               e.printStackTrace();
                                           }
                                           return;
                                   }
                                   Contact pc = new Contact(id, password, alias, flags, level, score, rank, count);
                                   // addElement keeps the stored order, so the newest-first order
                                   // save wrote survives a reload.
                                   contacts.addElement(pc);
                           }
                   }catch(IOException e) {
                            e.printStackTrace();
                            return;
                    }  
          
            } catch(Throwable e) {
                    e.printStackTrace();
            } finally {
               if(rs != null){
                    try {
                        rs.closeRecordStore();
                    } catch (RecordStoreException re) {
                        re.printStackTrace();
                    }
                }
            }
    }
     
/**
 * 获取集合中的第一个联系人
 * @return 第一个联系人,如果集合为空则返回null
 */
    public final Contact getFirst() {
        try {
            // On an empty list elementAt throws, and the catch turns that into null.
            return (Contact) contacts.elementAt(0);
        } catch (Exception e) {
            return null;
        }
    }
    
    
    
    /**按平台类型对联系人进行分组
     * 将联系人按平台类型进行分组,每组最多4个联系人
     * @param platform 平台类型(0-3)
     * @return 指定平台类型的联系人组,如果联系人集合为空则返回null
     */
    public final Vector groupByType(int platform) {
        Vector groups = new Vector(4);
        for (int i = 0; i < 4; i++) {
            // Four groups, indexed by Contact.getType.
            groups.addElement(new Vector(4));
        }
        
        int count = 0;
        try {
            count = contacts.size();
        } catch (Exception e) {
            return null;
        }
        // An empty list gives null rather than an empty group, so callers must check for null.
        if (count == 0) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            Contact contact = (Contact) contacts.elementAt(i);
            Vector group = (Vector) groups.elementAt(contact.getType());
            // Each group is capped at four, and since the list is newest first it keeps the four
            // most recent accounts of its type: with six type-1 accounts, platform 1 returns the
            // first four in list order.
            if (group.size() < 4) {
                group.addElement(contact);
            }
        }
        return (Vector) groups.elementAt(platform);
    }



    
    final void onResponse(ProtocolMessage response)
    {
    }

 
    final void reload()
    {
        clearListeners();
    }
  
    

    // the names the login form uses
    public final Contact getLastAccount() { return getFirst(); }
    /**
     * Gives the same null result on an empty list as groupByType.
     */
    public final Vector getAccounts(int type) { return groupByType(type); }
}
