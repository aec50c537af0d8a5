/*
 * Checks code lookup on IndexTypeEnum: code 1 maps to RULE_INDEX, code 0 exists, and unknown code
 * 7 gives null from findByCode and false from isExist.
 */
package top.zenrario.usher.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IndexTypeEnumTest {

    @Test
    void findByCode() {
        assertEquals(IndexTypeEnum.RULE_INDEX, IndexTypeEnum.findByCode(1));
        assertTrue(IndexTypeEnum.isExist(0));
        assertNull(IndexTypeEnum.findByCode(7));
        assertFalse(IndexTypeEnum.isExist(7));
    }
}
