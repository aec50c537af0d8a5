/*
 * Contract for an index that maps comparable keys to path strings, with add, batch remove and
 * lookup.
 */
package top.zenrario.usher.index;

import java.util.List;

import top.zenrario.usher.enums.IndexTypeEnum;

/**
 * 索引
 */
public interface Index<K extends Comparable<K>> {
    IndexTypeEnum type();

    void add(K key, String path);

    void remove(List<K> key);

    List<String> select(K key);
}
