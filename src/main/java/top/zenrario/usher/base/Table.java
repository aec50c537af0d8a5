/*
 * Builds an entity keyed by a database-and-table pair; the two-string constructor wraps both names
 * into that key.
 */
package top.zenrario.usher.base;

import top.zenrario.usher.pojo.entity.base.AbstractEntity;

/**
 * 表
 */
public class Table extends AbstractEntity<TableUniqueInfo> {

    public Table(TableUniqueInfo unique) {
        super(unique);
    }

    public Table(String db, String table) {
        this(new TableUniqueInfo(db, table));
    }

}
