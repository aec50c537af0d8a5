/*
 * Checks that NormalIndex keeps each key's values in insertion order without repeats, answers an
 * unknown key with an empty list, and removes one key without touching the others.
 */
package top.zenrario.usher.index;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class NormalIndexTest {

    @Test
    void addSelectRemove() {
        NormalIndex<String> index = new NormalIndex<>("db", "t", "byName");
        index.add("bob", "p/1");
        index.add("bob", "p/2");
        // Adding the same pair again leaves the list for bob as p/1, p/2.
        index.add("bob", "p/1");
        index.add("amy", "p/3");
        assertEquals(Arrays.asList("p/1", "p/2"), index.select("bob"));
        assertEquals(Collections.emptyList(), index.select("cat"));
        index.remove(Collections.singletonList("bob"));
        assertEquals(Collections.emptyList(), index.select("bob"));
        assertEquals(Collections.singletonList("p/3"), index.select("amy"));
    }
}
