/*
 * Checks that TableUniqueInfo orders by database name first and table name second, and compares
 * equal when both names match.
 */
package top.zenrario.usher.base;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TableUniqueInfoTest {

    @Test
    void ordersByDbThenTable() {
        assertTrue(new TableUniqueInfo("a", "z").compareTo(new TableUniqueInfo("b", "a")) < 0);
        assertTrue(new TableUniqueInfo("a", "b").compareTo(new TableUniqueInfo("a", "a")) > 0);
        assertEquals(0, new TableUniqueInfo("a", "a").compareTo(new TableUniqueInfo("a", "a")));
    }
}
