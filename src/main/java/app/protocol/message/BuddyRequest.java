/*
 * Sends a body of a kind byte, a name, a long id, a host and a path, written in that order under a
 * fixed code. readBody decodes nothing.
 */
package app.protocol.message;

import app.chat.store.Contact;

public final class BuddyRequest extends Message {
    private byte kind;
    private String name;
    private long id;
    private String host;
    private String path;

    public BuddyRequest(byte kind, String name, long id, String host, String path) {
        this.code = 16777297;
        this.kind = kind;
        this.name = name;
        this.id = id;
        this.host = host;
        this.path = path;
    }

    protected final int bodySize() {
        // Adds the three string lengths to 27, so a 4-byte name, a 9-byte host and a 1-byte path
        // give 41.
        return 27 + Contact.gbkLength(this.name)
            + Contact.gbkLength(this.host) + Contact.gbkLength(this.path);
    }

    protected final void writeBody() {
        this.writeByte(this.kind);
        this.writeString(this.name);
        this.writeLong(this.id);
        this.writeString(this.host);
        this.writeString(this.path);
    }

    protected final int typeId() {
        return 5;
    }

    protected final void readBody() {
    }

    public final boolean isReady() {
        return this.valid;
    }
}
