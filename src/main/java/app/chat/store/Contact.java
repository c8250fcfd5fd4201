/*
 * Holds one saved login account: a platform-prefixed lowercase id, a password, an optional alias,
 * a byte of option flags and four revision counters, next to online, status and sub-status values.
 * ContactStore writes the persisted fields and rebuilds contacts through the package-private
 * constructor. The alias and revision setters call markDirty on the store from
 * SessionManager.getContactStore, so that store's next save writes the change. The class also
 * carries static helpers for GBK byte length, padding to 8-byte blocks, two checksums, and
 * big-endian reads and writes of shorts and ints in byte arrays.
 */
package app.chat.store;

import app.data.GbkCodec;

public class Contact {
	//联系人状态

	
	private byte flags;
        /**
         * Holds the platform prefix followed by the account in lower case, as buildId makes it;
         * ContactStore's lookups and duplicate checks compare this full string.
         */
        private String id;
        private String password;
        /**
         * The four revision counters are written as ints in this order by ContactStore.save. Each
         * setter marks the store dirty, and save zeroes all four on the current contact when
         * called with cleanRecords false.
         */
        private int contactListRevision;
        private int groupListRevision;
        private int blacklistRevision;
        private int keywordRevision;
       
	/**
	 * The online, status and sub-status values are never written by save, so they reset to their
	 * constructor defaults on every load.
	 */
	final void setOnline(boolean flag)
	{
		online = flag;
	}
	
	
    public final boolean isOnline()
    {
            return online;
    }
    
        
    final int getStatus()
    {
            return status;
    }
    

    final void setStatus(byte value)
    {
        status = value;
    }
    
    
    final int getSubStatus()
    {
            return subStatus;
    }
    

   final void setSubStatus(byte value)
   {
           subStatus = value;
   }
    
	final void setAlias(String value)
	{
		alias = value;
                // Marking the store dirty is what makes the new alias reach storage; without it
                // save would return early and write nothing.
                SessionManager.getContactStore().markDirty();
	}
        
        
        
        /**
         * 是否自动登录
         */
	public final boolean isAutoLogin()
	{
        // Flag bits in this byte: 0x01 means save password, 0x02 auto login, 0x04 hidden login
        // and 0x08 blocked; they are stored as one byte by save.
        return (flags & (0x02)) == (0x02);
	}
        

        

    /**
     * 是否自动登录
     * @param value
     */
    public final void setAutoLogin(boolean value)
    {
            // Sets or clears only bit 0x02 and leaves the other flags alone: flags 0x05 becomes
            // 0x07 on true, and 0x07 goes back to 0x05 on false.
            if ( value == true) {
                    flags |= (0x02);
            } else {
                    flags &= (~(0x02));
            }
    }
        
        /**
         * 是否黑名单
         */
	public final boolean isBlocked()
	{
            return (flags & (0x08)) == (0x08);
	}
        
    /**
     * 是否黑名单
     * @param value
     */
    public final void setBlocked(boolean value)
    {
            if ( value == true) {
                    flags |= (0x08);
            } else {
                    flags &= (~(0x08));
            }
    }    
    
        
        /**
         * 是否记住密码
         */
        public final boolean isSavePassword()
	{
            return ( flags &  (0x01)) == (0x01);
	}
        

        /**
         * 是否记住密码
         * @param value
         */
        public final void setSavePassword(boolean value)
        {
                if ( value == true) {
                        flags |= (0x01);
                } else {
                        flags &= (~(0x01));
                }
        }
        
        
        public final boolean isHiddenLogin()
    	{
            return (flags & (0x04)) == (0x04);
    	}
        
    /**
     * 是否隐身登录
     * @param value
     */
    public final void setHiddenLogin(boolean value)
    {
            if ( value == true) {
                    flags |= (0x04);
            } else {
                    flags &= (~(0x04));
            }
    }
    
        public final String getPassword()
        {
            return password;
        }

	
	/**
	 * Does not call markDirty, so the new password is written only by a later save that finds the
	 * store dirty.
	 */
	public final void setPassword(String name){
            password=name;
        }
        
        
	///////////public method//////////////////////
	public final void buildId(int platform,String id){
		// Platforms 0 to 7 each pick an eight-character prefix; any other number keeps this
		// default, the same prefix as platform 0.
		String prefix = "cntaobao";
                switch (platform) {
                       
        		case 4:
                                prefix = "chnyahoo";
        			break;
                                
        		case 5:
                                prefix = "enaliint";
        			break;
                                

        		case 7:
                                prefix = "cnalimam";
        			break;
                        case 3:
                                prefix="wangwang";
                                break;
                        case 0:
                                prefix="cntaobao";
                                break;
                                
			case 1:
                                prefix = "cnalichn";
        			break;

			case 2:
                                prefix = "cnkoubei";
        			break;
                                
        		case 6:
                                prefix = "cnanonym";
        			break;
                                
                }
                // Prefix and lowercased account are joined with no separator, so platform 0 with
                // account AbC gives the default prefix followed by abc.
                this.id = new StringBuffer(prefix).append(id.toLowerCase()).toString();
                
        }


        
        public final String getDisplayName()
    	{
                // Falls back to the full prefixed id when there is no alias. save stores this
                // value in the alias slot, so after a save and load a contact that had no alias
                // gets its id as alias.
                if (alias != null) {
                        return alias;
                }
    		return id;
    	}
    	
    	final int getContactListRevision()
    	{
    		return contactListRevision;
    	}
    	
    	final void setContactListRevision(int value)
    	{
            contactListRevision = value;
            SessionManager.getContactStore().markDirty();
    	}

        final int getGroupListRevision()
    	{
    		return groupListRevision;
    	}
    	
    	final void setGroupListRevision(int value)
    	{
            groupListRevision = value;
            SessionManager.getContactStore().markDirty();
    	}


        final int getBlacklistRevision()
    	{
    		return blacklistRevision;
    	}
    	
    	final void setBlacklistRevision(int value)
    	{
            blacklistRevision = value;
            SessionManager.getContactStore().markDirty();
    	}
       
        final int getKeywordRevision()
        {
            return keywordRevision;
        }

        final void setKeywordRevision(int value)
        {
            keywordRevision = value;
            SessionManager.getContactStore().markDirty();
        }


    	/**
    	 * The account type: the platform number from ContactEntry.platformOf; groupByType uses it
    	 * as a group index.
    	 */
    	public final int getType()
    	{	
            return ContactEntry.platformOf(id);
    	}
    	
    	
    	public final String getName()
    	{	
            return ContactEntry.stripPrefix(id);
    	}
    	
        
        public final String getId()
    	{	
            return id;
    	}
    	
        
        public final String getEncodedDisplayName()
    	{	
            // The display name, alias or else id, is what goes through ContactEntry.stripPrefix
            // here.
            return ContactEntry.stripPrefix(getDisplayName());
    	}
        
        private String alias;
        private boolean online;	
        private byte status;
        private byte subStatus;	

        
        /////////Constructor Method///////////////////////
        
        /**
         * 按平台和帐号构造联系人
         * @param platform
         * @param id 
         */
	public Contact(int platform,String id){
                // New contacts start offline with status 1 and sub-status 30, the same in-memory
                // defaults the other two constructors set.
                flags = 0;
                online = false;
                status = 1;
                subStatus = 30;
		buildId(platform, id.toLowerCase());
		// The password starts empty rather than null, because save passes it to writeUTF, which
		// cannot take null.
		password = new String("");
                flags=0;
                contactListRevision=0;
                groupListRevision =0;
                blacklistRevision=0;
                keywordRevision=0;
	}
	
        //由已保存的数据构造联系人
        Contact(String id, String password,String alias, byte flags, int contactListRevision,int groupListRevision,int blacklistRevision,int keywordRevision)
        {
                // Called by ContactStore.load with arguments in record order; the id is lowercased
                // again so it still matches lowercase lookups.
                this.flags = 0;
                this.online = false;	
                this.status = 1;
                this.subStatus = 30;
                
                this.id = id.toLowerCase();
                this.password = password;
                this.alias = alias;
                this.flags = flags;
                
                this.contactListRevision=contactListRevision;
                this.groupListRevision=groupListRevision;
                this.blacklistRevision=blacklistRevision;
                this.keywordRevision=keywordRevision;
        }
        
        
        /**
         * 复制联系人
         * @param pc 
         */
	public Contact(Contact pc)
    	{	
                // A copy starts offline with default status and sub-status, and only the persisted
                // fields are taken from the source.
                this.flags = 0;
                this.online = false;	
                this.status = 1;
                this.subStatus = 30;
                
                this.id = pc.id;
                this.password = pc.password;
                this.alias = pc.alias;
                this.flags = pc.flags;
                
                this.contactListRevision=pc.contactListRevision;
                this.groupListRevision=pc.groupListRevision;
                this.blacklistRevision=pc.blacklistRevision;
                this.keywordRevision=pc.keywordRevision;
    	}
	
    	final byte getFlags()
    	{
    		return flags;
    	}
    	
    	/**
    	 * Replaces all four option bits at once and, unlike the revision setters, does not mark
    	 * the store dirty.
    	 */
    	final void setFlags(byte value)
    	{
    		flags = value;
    	}
    	
        /**
         * 构造带平台前缀的帐号
         * @param platform
         * @param id
         * @return 
         */
        public static String buildPrefixedName(int platform, String id) {
            // Uses the same prefix table as buildId, but appends the account as given, without
            // lowercasing, and returns the result instead of storing it.
            String prefix = "cntaobao";
            switch (platform) {
                case 3:
                    prefix = "wangwang";
                    break;
                    
                case 0:
                    prefix = "cntaobao";
                    break;
                    
                case 1:
                    prefix = "cnalichn";
                    break;

                case 2:
                    prefix = "cnkoubei";
                    break;
                    
                case 4:
                    prefix = "chnyahoo";
                    break;
                    
                case 5:
                    prefix = "enaliint";
                    break;
                    
                case 7:
                    prefix = "cnalimam";
                    break;
                    
                case 6:
                    prefix = "cnanonym";
                    break;
            }
            
            return (new StringBuffer(prefix)).append(id).toString();
        }

    public static int gbkLength(String s) {
        // Null or empty gives 0. Passing length 0 lets encodedLength use the whole array, so one
        // ASCII letter plus one Chinese character gives 1 + 2 = 3. If encoding throws, the trace
        // is printed and 0 is returned.
        if (s == null || s.length() == 0) {
            return 0;
        }

        int length = 0;
        try {
            length = GbkCodec.encodedLength(s.toCharArray(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Leaves every field at its Java default: id, password and alias null, flags and revisions 0,
     * and status 0 rather than 1.
     */
    public Contact() {
    }
    
    public static int paddedSize(int size) {
        if (size == 0) {
            return 0;
        }
        // Rounds up to a multiple of 8 strictly above size: 5 gives 8, 8 gives 16 and 15 gives 16.
        return ((size / 8 + 1) << 3);
    }

    public static byte xorChecksum(byte[] buf, int offset, int length) {
        int check = 0;
        for(int i=0;i<length;i++){
            // XOR of every byte in the range, 0 for zero length; bytes 0x0F and 0xF0 give 0xFF,
            // returned as byte -1.
            check ^= buf[offset+i];
        }
        
        return ((byte)check);
    }

    public static short sumChecksum(byte[] buf, int offset, int length) {
        int check = 0;
        for(int i=0;i<length;i++) {
            // Each byte is added as an unsigned value from 0 to 255, and only the low 16 bits are
            // returned: bytes 0xFF and 0x01 sum to 256.
            if((buf[offset + i])<0)
                check+=(buf[offset+i]+256);
            else
                check+=(buf[offset+i]);
                           
        } 
        return (short)check;
    }

    public static int readInt(byte[] buf, int offset) {
        int num = 0;
        // Big-endian, the byte at offset being most significant: 00 00 01 02 reads as 258.
        num += ((buf[offset + 0] & 0xFF) << 24);
        num += ((buf[offset + 1] & 0xFF) << 16);
        num += ((buf[offset + 2] & 0xFF) << 8);
        num += (buf[offset + 3] & 0xFF);
        return num;
    }

    public static short readShort(byte[] buf, int offset) {
        int val = 0;

        val += (buf[offset + 0] & 0xFF) << 8;
        val += (buf[offset + 1] & 0xFF);

        return (short) val;
    }

    public static void writeShort(byte[] buf, int offset, short num) {
        for (int i = 0; i < 2; i++) {
            // i = 0 shifts by 8 and writes the high byte first, i = 1 shifts by 0 for the low
            // byte, the order readShort reads back: 0x1234 becomes 0x12 then 0x34.
            buf[offset + i] = (byte)( num >>> (8 - (i << 3)));
        }
    }

    // the names the login form uses for an account
    public final String getAccountId() { return id; }
    /**
     * Both login-form names return the stored prefixed id, not the result of getName.
     */
    public final String getUserId() { return id; }
}
