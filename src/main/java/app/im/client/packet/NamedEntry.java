/*
 * Holds a name with a kind byte and a level byte, all set by the constructor. Its size is 10 bytes
 * plus the name's GBK length, so a 6-byte name gives 16.
 */
package app.im.client.packet;

import app.chat.store.Contact;

/**
 * 带名称和两个标记的条目
 */
public final class NamedEntry {
	
	/** uid */
    private String name;
    private byte kind;
    private byte level;

    public final int getSize() {
    	return 10 + Contact.gbkLength(name);
    }

    public final String getName() {
        return this.name;
    }

    public final byte getKind() {
        return kind;
    }

    public final byte getLevel() {
        return level;
    }

    public NamedEntry(String name, byte kind, byte level) {
        this.name = name;
        this.kind = kind;
        this.level = level;
    }
}
