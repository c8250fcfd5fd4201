package app.data;

/**
 * 数据访问器接口
 * 用于在遍历或处理数据时进行回调
 */
public interface Visitor {
    /**
     * 访问数据节点的方法
     * 
     * @param slot 当前访问的数据节点
     */
    public void visit( Slot slot);
}
