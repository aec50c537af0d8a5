package top.zenrario.usher.index;

import java.util.List;

import top.zenrario.usher.enums.IndexTypeEnum;

public class NormalIndex<T extends Comparable<T>> extends AbstractIndex<T> {

    /**
     * The superclass constructor also obtains the storage manager for db and table.
     */
    public NormalIndex(String db, String table, String indexName) {
        super(db, table, indexName);
    }

    /**
     * Reports NORMAL_INDEX so callers can dispatch on the index type.
     */
    @Override
    public IndexTypeEnum type() {
        return IndexTypeEnum.NORMAL_INDEX;
    }

    @Override
    public void add(T key, String path) {

    }

    @Override
    public void remove(List<T> key) {

    }

    @Override
    public List<String> select(T key) {
        return null;
    }
}
