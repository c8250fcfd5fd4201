/*
 * A mutable holder of an index, a size and a value, passed to Visitor.visit; the methods at the
 * end give these same three fields other names.
 */
package app.data;

public final class Slot{
	private int index;  //索引值
	private int size;   //大小
	private Object value;  //值
        
	public Slot(){
            this.index=0;
            this.size=0;
            this.value=null;
        }
	public Slot(int index,int size ,Object value){
		this.index=index;
		this.size=size;
		this.value=value;
	}
        
    public final int getIndex() {
    	return this.index;
    }
   
    public final int getSize() {
    	return size;
    }
    
    public final Object getValue() {
    	return value;
    }
   
    public final void setIndex(int v) {
    	this.index=v;
    }
    
    public final void setSize(int v) {
    	size=v;
    }
    
    public final void setValue(Object v) {
    	value=v;
    }   

    // the names MessageStore uses for an outgoing event
    public final void setCommand(int v) { setIndex(v); }
    public final void addPayload(Object v) { setValue(v); }
    /**
     * addFlag writes size, the field getSize and getCode read.
     */
    public final void addFlag(int v) { setSize(v); }

    // MainScreen's names (its ClientEvent)
    public final int getType() { return getIndex(); }
    /**
     * getType reads the index set by setCommand, getCode the size set by addFlag, and getData the
     * value set by addPayload.
     */
    public final int getCode() { return getSize(); }
    public final Object getData() { return getValue(); }
};
