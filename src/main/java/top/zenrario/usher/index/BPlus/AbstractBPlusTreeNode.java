package top.zenrario.usher.index.BPlus;

/**
 * B+树节点
 * <p>
 * 叶节点以双向链表的形式链接
 */
public abstract class AbstractBPlusTreeNode<K extends Comparable<K>, V> {

    /**
     * 定序 m
     */
    protected int                       order;
    /**
     * 父节点
     */
    protected AbstractBPlusTreeNode<K, V> parent;

    /**
     * The order m bounds node size. A leaf counts as full at m - 1 keys.
     */
    public AbstractBPlusTreeNode(int order) {
        this.order = order;
    }

    public abstract boolean isLeaf();

    /**
     * 查找子节点
     *
     * @param key 键
     *
     * @return {@link AbstractBPlusTreeNode}<{@link K}, {@link V}>
     */
    public abstract AbstractBPlusTreeNode<K, V> findChild(K key);
}
