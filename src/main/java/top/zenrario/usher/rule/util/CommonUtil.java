/*
 * Static helper that finds where a key falls in an ascending list by recursive halving, and
 * rejects keys outside the list's range with the bounds exception.
 */
package top.zenrario.usher.rule.util;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import top.zenrario.usher.rule.exception.RuleIndexBinarySearchIndexOutOfBoundException;

/**
 * @Description 工具类
 */
public final class CommonUtil {

    private CommonUtil() {
        throw new RuntimeException("工具类不能新建");
    }

    /**
     * 二分查找key的位置
     * 查找的逻辑是, 先判断key在一个有序数组keys中的位置, 如果key存在则position+1自增1, 表示key存储的位置是下次写入的位置
     *
     * @param key  key
     * @param keys 有序数组
     * @param <K>  key
     * @return key 的存储位置
     */
    @NotNull
    public static <K extends Comparable<K>> int binarySearch(K key, List<K> keys) {
        // An empty list fails here with IndexOutOfBoundsException from get(0).
        K startKey = keys.get(0);
        if (startKey.compareTo(key) > 0) {
            throw RuleIndexBinarySearchIndexOutOfBoundException.buildOutStartKey(startKey, key);
        }
        K endKey = keys.get(keys.size() - 1);
        // The key must be below the last key, so a one-element list always throws and results span
        // 1 to size-1.
        if (endKey.compareTo(key) <= 0) {
            throw RuleIndexBinarySearchIndexOutOfBoundException.buildOutEndKey(endKey, key);
        }
        return indexOfKeys(key, keys, 0, keys.size());
    }

    /**
     * For distinct keys, returns one past the last position whose key is not above key; e.g.
     * [10,20,30] and 25 narrow to (1,3), then (1,2), giving 2.
     */
    private static <K extends Comparable<K>> int indexOfKeys(K key, List<K> keys, int start, int end) {
        if (start == end) {
            return start + 1;
        }
        if (end - start == 1) {
            return start + 1;
        }
        // 中位数
        int mid = (start + end) / 2;
        K midKey = keys.get(mid);
        if (midKey.equals(key)) {
            return mid + 1;
        }
        if (midKey.compareTo(key) > 0) {
            return indexOfKeys(key, keys, start, mid);
        }
        return indexOfKeys(key, keys, mid, end);
    }
}
