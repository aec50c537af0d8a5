/*
 * Exercises the List and Map adapters together with the stream operations, comparing each result
 * with a plain collection.
 */
package top.zenrario.usher.extensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.extensions.java.util.List.ListExt;
import top.zenrario.usher.extensions.java.util.Map.MapExt;
import top.zenrario.usher.ustream.UStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UStreamExtTest {

    @Test
    void listPipeline() {
        UStream<Integer> stream = ListExt.ustream(Arrays.asList(1, 2, 3, 4, 5, 6));
        // The same stream serves three terminal calls; each one walks the list again, so count
        // still sees all six elements after skip and limit.
        assertEquals(Arrays.asList(3, 4, 5), stream.skip(2).limit(3).toList());
        assertEquals(6, stream.count());
        // Groups keep encounter order: evens 2, 4, 6 and odds 1, 3, 5.
        Map<Boolean, List<Integer>> groups = stream.groupBy(t -> t % 2 == 0);
        assertEquals(Arrays.asList(2, 4, 6), groups.get(true));
        assertEquals(Arrays.asList(1, 3, 5), groups.get(false));
    }

    @Test
    void mapPipeline() {
        Map<String, List<Integer>> source = new LinkedHashMap<>();
        source.put("a", Arrays.asList(1, 2));
        source.put("b", Collections.singletonList(3));
        // Uppercases the keys, swaps keys with values, then expands each list key into one entry
        // per element, so a with 1 and 2 becomes 1 to A and 2 to A.
        Map<Integer, String> flipped = MapExt.ustream(source)
                .mapKey(String::toUpperCase)
                .flipKeyAndValue()
                .inflateKey(t -> t)
                .toMap();
        Map<Integer, String> expected = new HashMap<>();
        expected.put(1, "A");
        expected.put(2, "A");
        expected.put(3, "B");
        assertEquals(expected, flipped);
        // The source is a LinkedHashMap, so sizes come out in insertion order: 2 for a, then 1 for
        // b.
        assertEquals(Arrays.asList(2, 1), MapExt.ustream(source).mapValue(List::size).valueUStream().toList());
        assertEquals(Arrays.asList("a", "b"), MapExt.ustream(source).keyUStream().toList());
    }
}
