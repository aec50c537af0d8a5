/*
 * Lists the two index kinds, each with a numeric code and a description, and lets callers map a
 * stored code back to its kind.
 */
package top.zenrario.usher.enums;

import java.util.Objects;

public enum IndexTypeEnum {

    /**
     * 普通索引,B+树
     */
    NORMAL_INDEX(0, "普通索引,B+树"),
    /**
     * 规则索引, 还是B+树, 但是由于存在可以映射到整数的规则, 所以索引使用规则索引
     */
    RULE_INDEX(1, "规则索引, 还是B+树, 但是由于存在可以映射到整数的规则, 所以索引使用规则索引");
    private final int code;

    private final String name;

    IndexTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Linear scan over values(); a code with no constant, e.g. findByCode(2), returns null, so
     * callers must check the result.
     */
    public static IndexTypeEnum findByCode(int code) {
        for (IndexTypeEnum value : IndexTypeEnum.values()) {
            if (Objects.equals(value.code, code)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same scan as findByCode but reports only presence, so isExist(1) is true and isExist(5) is
     * false.
     */
    public static boolean isExist(int code) {
        for (IndexTypeEnum value : IndexTypeEnum.values()) {
            if (Objects.equals(value.code, code)) {
                return true;
            }
        }
        return false;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
