/*
 * A singly linked list node holding the next node and an optional Visitor callback, plus a static
 * table of byte widths for type codes 0 to 8.
 */
package app.data;

/**
 * 
 * 链表节点
 *
 */
public class Node{
				
	public Node(){
		this.next=null;
	}
	public Node(Visitor listener ){		
		this.next=null;		
		this.listener= listener;
	}
                	
	// 按类型编号返回所占字节数,未知类型返回0
	public static int typeSize(int type)
	
	{
	    switch(type){
	    case 0:
	    	return 1;
	    
	    case 1:
	    	return 1;
	    		    		    	
	    case 2:
	    	return 1;
	    	
	    case 3:	    	
	    	return 2;
	    	
	    case 4:
	    	return 2;
	    	
	    case 5:
	    	return 4;
	    
	    case 6:
	    	return 4;
	    
	    case 7:
	    	return 8;
	    
	    
	    case 8:
	    	return 8;
	    	
	    default:
	    	break;
	    
	    }
	    return 0;	    	    	
	}


	/**
	 * A null value ends the list; both constructors set it to null.
	 */
	public Node next;      //下一个节点
	public Visitor listener;  //数据监听器，用于在遍历或处理数据时进行回调
}
