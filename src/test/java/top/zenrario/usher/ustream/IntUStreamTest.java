/*
 * Checks IntUStream aggregates over 4, -2 and 7: max 7, min -2, sum 9 and average 3.0, and that
 * avg and max of an empty stream give null.
 */
package top.zenrario.usher.ustream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class IntUStreamTest {

    @Test
    void aggregates() {
        IntUStream stream = c -> {
            c.accept(4);
            c.accept(-2);
            c.accept(7);
        };
        assertEquals(7, stream.max());
        assertEquals(-2, stream.min());
        assertEquals(9, stream.sum());
        assertEquals(3.0, stream.avg());
        IntUStream empty = c -> { };
        assertNull(empty.avg());
        assertNull(empty.max());
    }
}
