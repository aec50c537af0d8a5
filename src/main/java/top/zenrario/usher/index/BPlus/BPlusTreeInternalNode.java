/*
 * Internal B+ tree node holding keys and child nodes; findChild routes a key to the child at the
 * position CommonUtil.binarySearch returns for it among the keys.
 */
package top.zenrario.usher.index.BPlus;

import java.util.ArrayList;
import java.util.List;

import top.zenrario.usher.rule.util.CommonUtil;

/**
 * B+ 树中的非叶子节点(内部节点)
 */
public class BPlusTreeInternalNode<K extends Comparable<K>, V> extends AbstractBPlusTreeNode<K, V> {

    /**
     * 关键字
     */
    private List<K>                       keys;
    /**
     * 子节点
     **/
    private List<AbstractBPlusTreeNode<K, V>> children;

    public BPlusTreeInternalNode(int order) {
        super(order);
        // These are capacity hints only: keys start with room for order + 1 and children for
        // order, and both lists still grow past them.
        this.keys = new ArrayList<>(order + 1);
        this.children = new ArrayList<>(order);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public AbstractBPlusTreeNode<K, V> findChild(K key) {
        int index = CommonUtil.binarySearch(key, keys);
        return children.get(index);
    }
}
