/*
 * Pins CommonUtil.binarySearch on keys 10, 20, 30, 40: it returns the index of the first key
 * greater than the value, and throws when the value is below the first key or at or above the
 * last.
 */
package top.zenrario.usher.rule.util;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.rule.exception.RuleIndexBinarySearchIndexOutOfBoundException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CommonUtilTest {

    private final List<Integer> keys = Arrays.asList(10, 20, 30, 40);

    @Test
    void positionInsideKeys() {
        // A value equal to a key goes to the next index: 10 gives 1, 30 gives 3.
        assertEquals(1, CommonUtil.binarySearch(10, keys));
        assertEquals(2, CommonUtil.binarySearch(25, keys));
        assertEquals(3, CommonUtil.binarySearch(30, keys));
        assertEquals(3, CommonUtil.binarySearch(39, keys));
    }

    @Test
    void outOfBound() {
        assertThrows(RuleIndexBinarySearchIndexOutOfBoundException.class, () -> CommonUtil.binarySearch(9, keys));
        assertThrows(RuleIndexBinarySearchIndexOutOfBoundException.class, () -> CommonUtil.binarySearch(40, keys));
        assertThrows(RuleIndexBinarySearchIndexOutOfBoundException.class, () -> CommonUtil.binarySearch(41, keys));
    }
}
