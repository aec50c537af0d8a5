/*
 * Base for indexes on one table: keeps the database, table and index names and, during
 * construction, obtains a storage manager for that database and table, which subclasses use for
 * all reads and writes.
 */
package top.zenrario.usher.index;

import top.zenrario.usher.rule.StorageFactory;
import top.zenrario.usher.rule.StorageManager;

public abstract class AbstractIndex<T extends Comparable<T>> implements Index<T> {

    /**
     * 数据库
     */
    protected final String       db;
    /**
     * 表
     */
    protected final String       table;
    protected final String       indexName;
    /**
     * 表管理器
     */
    protected       StorageManager storageManager;

    public AbstractIndex(String db, String table, String indexName) {
        this.db = db;
        this.table = table;
        this.indexName = indexName;
        this.storageManager = StorageFactory.createByDbAndTable(db, table);
    }

}
