package top.zenrario.usher.index.BPlus;

import java.util.ArrayList;
import java.util.List;

import top.zenrario.usher.rule.exception.RuleIndexBinarySearchIndexOutOfBoundException;
import top.zenrario.usher.rule.util.CommonUtil;

/**
 * B+ 树中的叶子节点
 */
public class BPlusTreeLeafNode<K extends Comparable<K>, V> extends AbstractBPlusTreeNode<K, V> {

    private final K    min;

    private final K    max;
    /**
     * 关键字
     */
    private List<K>    keys;
    /**
     * 值
     */
    private List<V>    values;
    /**
     * 下一个叶子节点
     */
    private BPlusTreeLeafNode<K, V> nextNode;
    /**
     * 上一个叶子节点
     */
    private BPlusTreeLeafNode<K, V> lastNode;

    /**
     * Links lastNode.nextNode to this node; the first leaf of a chain has a null lastNode.
     */
    public BPlusTreeLeafNode(K min, K max, int order, BPlusTreeLeafNode<K, V> lastNode) {
        super(order);
        this.min = min;
        this.max = max;
        keys = new ArrayList<>(order);
        values = new ArrayList<>(order);
        this.lastNode = lastNode;
        if (lastNode != null) {
            lastNode.nextNode = this;
        }
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    public void insertEntry(K key, V value) {
        // min is inclusive and max is exclusive. Any other key throws before anything is inserted.
        if (key.compareTo(min) < 0 || key.compareTo(max) >= 0) {
            throw RuleIndexBinarySearchIndexOutOfBoundException.buildOutKey(min, max, key);
        }
        // A key below the first goes to the front, one from the last on to the back, and
        // binarySearch places the rest, which keeps keys sorted, with values kept parallel.
        // Duplicate keys are not rejected.
        int i = keys.isEmpty() || key.compareTo(keys.get(0)) < 0 ? 0
                : key.compareTo(keys.get(keys.size() - 1)) >= 0 ? keys.size() : CommonUtil.binarySearch(key, keys);
        keys.add(i, key);
        values.add(i, value);
    }

    public V search(K key) {
        // Linear lookup by equals, not compareTo. It returns null when the key is absent.
        int i = keys.indexOf(key);
        if (i >= 0) {
            return values.get(i);
        }
        return null;
    }

    public boolean delete(K key) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            values.remove(i);
            keys.remove(i);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 节点是否已满
     *
     * @return boolean
     */
    public boolean isFull() {
        // insertEntry does not consult this, so callers must check it before inserting.
        return keys.size() == order - 1;
    }

    @Override
    public AbstractBPlusTreeNode<K, V> findChild(K key) {
        throw new UnsupportedOperationException("Leaf nodes do not have children.");
    }
}
