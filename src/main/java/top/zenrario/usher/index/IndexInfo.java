/*
 * Serializable holder of an index's name and type with plain getters and setters; RuleIndexInfo
 * extends it and fills both fields when decoding its byte form.
 */
package top.zenrario.usher.index;

import java.io.Serializable;

import top.zenrario.usher.enums.IndexTypeEnum;

/**
 * 索引信息
 */
public class IndexInfo implements Serializable {
    /**
     * 索引名称
     */
    private String        indexName;
    /**
     * 类型
     */
    private IndexTypeEnum type;

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public IndexTypeEnum getType() {
        return type;
    }

    public void setType(IndexTypeEnum type) {
        this.type = type;
    }
}
