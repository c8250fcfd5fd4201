/*
 * FIFO queue guarded by the items Vector's own lock: enqueue appends and notifies, dequeue removes
 * the oldest item.
 */
package app.storage;

import java.util.Vector;

public final 
class SyncQueue {
                          
    public Vector items = new Vector(5);
     
    public final boolean enqueue( Object item ){
        synchronized( items ){
            items.addElement( item );
            // Wakes threads waiting on items; nothing in this class waits.
            items.notifyAll();
        }
        
        return true;
    }  
   
    /** The reader's name for enqueue. */
    public final boolean add(Object item) {
        return enqueue(item);
    }

    public final Object dequeue() {
        Object item = null;
        synchronized( items ){
            // An empty queue yields null instead of blocking.
            if( items.size() > 0 ){
                item = items.firstElement();
                items.removeElementAt( 0 );
            }
        }
        
        return item;
    }
 
    public final int size(){
        synchronized( items ){
            return items.size();
        }
    }
}
