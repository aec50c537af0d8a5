/*
 * Describes a rule index, holding the integer range, bucket count, rule text and inherited name,
 * and converts it to and from one byte record. makeByByte reads rangeStart, rangeEnd and size as
 * 4-byte integers, then the rule and the name, each as a 4-byte length plus UTF-8 bytes. toBytes
 * writes the same fields in the same order, so the two methods must change together.
 */
package top.zenrario.usher.index;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import top.zenrario.usher.enums.IndexTypeEnum;
import top.zenrario.usher.util.BytesUtil;

/**
 * 规则索引信息
 */
public class RuleIndexInfo extends IndexInfo {

    /**
     * 存储开始整数
     */
    private Integer rangeStart;
    /**
     * 存储结束整数
     */
    private Integer rangeEnd;
    /**
     * 总存储数
     */
    private Integer size;
    /**
     * 规则
     */
    private String  rule;

    public static RuleIndexInfo makeByByte(byte[] bytes) {
        RuleIndexInfo ruleIndexInfo = new RuleIndexInfo();
        int byteLength = 4;
        // getAndAdd returns the current offset and then moves past the field, so each read starts
        // where the last ended; with a 5-byte rule, the rule text sits at offsets 16 to 20 and the
        // name length is read at offset 21.
        AtomicInteger readIndex = new AtomicInteger(0);
        Integer rangeStart = BytesUtil.changeByteToInteger(bytes, readIndex.getAndAdd(byteLength), byteLength);
        ruleIndexInfo.setRangeStart(rangeStart);

        Integer rangeEnd = BytesUtil.changeByteToInteger(bytes, readIndex.getAndAdd(byteLength), byteLength);
        ruleIndexInfo.setRangeEnd(rangeEnd);
        Integer size = BytesUtil.changeByteToInteger(bytes, readIndex.getAndAdd(byteLength), byteLength);
        ruleIndexInfo.setSize(size);
        Integer ruleLength = BytesUtil.changeByteToInteger(bytes, readIndex.getAndAdd(byteLength), byteLength);
        String rule = BytesUtil.changeByteToString(bytes, readIndex.getAndAdd(ruleLength), ruleLength, StandardCharsets.UTF_8);
        ruleIndexInfo.setRule(rule);
        Integer nameLength = BytesUtil.changeByteToInteger(bytes, readIndex.getAndAdd(byteLength), byteLength);
        String name = BytesUtil.changeByteToString(bytes, readIndex.getAndAdd(nameLength), nameLength, StandardCharsets.UTF_8);
        ruleIndexInfo.setIndexName(name);
        // The type is not part of the bytes, so decoding always sets RULE_INDEX.
        ruleIndexInfo.setType(IndexTypeEnum.RULE_INDEX);
        return ruleIndexInfo;
    }

    /**
     * The inverse of {@link #makeByByte(byte[])}: the same layout, written from this info.
     */
    public byte[] toBytes() {
        // Both the rule and the index name must be set before encoding, since getBytes is called
        // on each.
        byte[] ruleBytes = rule.getBytes(StandardCharsets.UTF_8);
        byte[] nameBytes = getIndexName().getBytes(StandardCharsets.UTF_8);
        return BytesUtil.concat(BytesUtil.changeIntegerToByte(rangeStart), BytesUtil.changeIntegerToByte(rangeEnd),
                BytesUtil.changeIntegerToByte(size), BytesUtil.changeIntegerToByte(ruleBytes.length), ruleBytes,
                BytesUtil.changeIntegerToByte(nameBytes.length), nameBytes);
    }

    public Integer getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(Integer rangeStart) {
        this.rangeStart = rangeStart;
    }

    public Integer getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(Integer rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

}
