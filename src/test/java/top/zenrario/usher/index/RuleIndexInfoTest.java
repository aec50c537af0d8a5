/*
 * Builds the byte layout RuleIndexInfo.makeByByte reads and checks every field, including that the
 * type comes out as RULE_INDEX.
 */
package top.zenrario.usher.index;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.enums.IndexTypeEnum;
import top.zenrario.usher.util.BytesUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RuleIndexInfoTest {

    @Test
    void makeByByte() {
        byte[] rule = "规则".getBytes(StandardCharsets.UTF_8);
        // Layout: four big-endian ints for range start, range end, size and rule length, then the
        // UTF-8 rule, then a length-prefixed index name. The rule length is the byte count, not
        // the character count, and the negative start checks the sign survives.
        byte[] bytes = BytesUtil.concat(BytesUtil.changeIntegerToByte(-5), BytesUtil.changeIntegerToByte(1000),
                BytesUtil.changeIntegerToByte(10), BytesUtil.changeIntegerToByte(rule.length), rule,
                BytesUtil.changeIntegerToByte(1), new byte[]{'x'});
        RuleIndexInfo info = RuleIndexInfo.makeByByte(bytes);
        assertEquals(-5, info.getRangeStart());
        assertEquals(1000, info.getRangeEnd());
        assertEquals(10, info.getSize());
        assertEquals("规则", info.getRule());
        assertEquals("x", info.getIndexName());
        assertEquals(IndexTypeEnum.RULE_INDEX, info.getType());
    }
}
