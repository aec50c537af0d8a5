/*
 * Base for entities identified by one unique value, fixed at construction and readable by
 * subclasses.
 */
package top.zenrario.usher.pojo.entity.base;

/**
 * 实体, 由唯一信息标识
 */
public abstract class AbstractEntity<T> {

    /**
     * 唯一信息
     */
    protected final T unique;

    public AbstractEntity(T unique) {
        this.unique = unique;
    }
}
