/*
 * Keeps a key-to-paths index in an in-memory TreeMap: add stores a path at most once per key,
 * remove drops whole keys with all their paths, and select returns a copy of one key's paths.
 */
package top.zenrario.usher.index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import top.zenrario.usher.enums.IndexTypeEnum;

public class NormalIndex<T extends Comparable<T>> extends AbstractIndex<T> {

    /**
     * 键到路径的有序映射, 只在内存中
     */
    private final TreeMap<T, List<String>> entries = new TreeMap<>();

    public NormalIndex(String db, String table, String indexName) {
        super(db, table, indexName);
    }

    @Override
    public IndexTypeEnum type() {
        return IndexTypeEnum.NORMAL_INDEX;
    }

    @Override
    public void add(T key, String path) {
        // Each key owns one list, created on its first add; the contains check keeps a repeated
        // (key, path) add from storing the path twice.
        List<String> paths = entries.computeIfAbsent(key, k -> new ArrayList<>());
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }

    @Override
    public void remove(List<T> key) {
        key.forEach(entries::remove);
    }

    @Override
    public List<String> select(T key) {
        // Copying keeps callers from changing the stored list; an unknown key yields a new, empty,
        // modifiable list.
        return new ArrayList<>(entries.getOrDefault(key, Collections.emptyList()));
    }
}
