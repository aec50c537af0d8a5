/*
 * Holds a fixed database name and table name, and orders pairs by database name first, then by
 * table name.
 */
package top.zenrario.usher.base;

import org.jetbrains.annotations.NotNull;

/**
 * 表的唯一信息
 */
public class TableUniqueInfo implements Comparable<TableUniqueInfo> {

    /**
     * 数据库名
     */
    private final String db;
    /**
     * 表名
     */
    private final String table;

    public TableUniqueInfo(String db, String table) {
        this.db = db;
        this.table = table;
    }

    /**
     * @param o the object to be compared.
     *
     * @return 比较
     */
    @Override
    public int compareTo(@NotNull TableUniqueInfo o) {
        // Uses plain String order, so ("a","z") sorts before ("b","a") because the database name
        // decides first; a null name on either side throws NullPointerException.
        int i = this.db.compareTo(o.db);
        if (i != 0) {
            return i;
        }
        return this.table.compareTo(o.table);
    }

    public String getDb() {
        return db;
    }

    public String getTable() {
        return table;
    }
}
