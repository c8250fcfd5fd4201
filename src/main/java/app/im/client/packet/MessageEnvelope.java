/*
 * Wraps a MessageRecord with an id, a kind byte and an index. The id and a tag can be changed
 * later; kind, record and index cannot.
 */
package app.im.client.packet;

/** Envelope wrapping a MessageRecord with an id, a kind and an index. */
public final class MessageEnvelope {

    private int id;

    private byte kind;

    private MessageRecord record;
  
    /**
     * Starts null, because the constructor's last argument is not copied here. It is set only
     * through setTag.
     */
    private String tag;
    
	private int index;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final byte getKind() {
        return kind;
    }

    public final MessageRecord getRecord() {
        return this.record;
    }

    public final int getIndex() {
        return index;
    }
    
    public final void setTag(String tag)
    {
    	this.tag = tag;
    }
    
    public final String getTag()
    {
    	return this.tag;
    }
    
    public MessageEnvelope(int id, byte kind, MessageRecord record, int index, String extra) {
        this.id = id;
        this.kind = kind;
        this.record = record;
        this.index = index;
    }
}
