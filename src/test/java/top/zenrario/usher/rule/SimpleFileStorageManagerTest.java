/*
 * Tests the file-backed StorageManager, which keeps records as byte arrays at numbered positions
 * under a file name. Each test adds, reads, removes or changes records and compares the result
 * with expected strings. The last test runs 400 seeded random operations side by side on the
 * storage and a plain List, checking full contents, a random slice and the count after every step.
 * Each instance uses its own db name, so every test starts with no file.
 */
package top.zenrario.usher.rule;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.rule.exception.RuleNoTableException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Record files go under the surefire working directory, target/.
 */
class SimpleFileStorageManagerTest {

    /**
     * JUnit creates a new instance per test, so the nanoTime suffix keeps each test's record files
     * apart.
     */
    private final StorageManager storage = StorageFactory.createByDbAndTable("storage" + System.nanoTime(), "t");

    private static List<byte[]> bytes(String... lines) {
        return Arrays.stream(lines).map(l -> l.getBytes(StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    private static List<String> strings(List<byte[]> lines) {
        return lines.stream().map(b -> new String(b, StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    @Test
    void write() throws Exception {
        // add without a position puts records at the front: after these two calls the file holds
        // a, b, c and the empty record.
        storage.add("f", bytes("c", ""));
        storage.add("f", bytes("a", "b"));
        // Position 4 is the end here, so e is appended; then d goes in at 3, before the empty
        // record, which keeps its place.
        storage.add("f", 4, bytes("e"));
        storage.add("f", 3, bytes("d"));
        assertEquals(Arrays.asList("a", "b", "c", "d", "", "e"), strings(storage.findAll("f")));
        assertEquals(6, storage.count("f"));
    }

    @Test
    void read() throws Exception {
        // count on a file never written gives 0, while findAll and remove throw
        // RuleNoTableException.
        assertEquals(0, storage.count("f"));
        assertThrows(RuleNoTableException.class, () -> storage.findAll("f"));
        assertThrows(RuleNoTableException.class, () -> storage.remove("f", 0, 1));
        storage.add("f", bytes("a", "b", "c", "d"));
        // find takes a half-open range, so 1 to 3 gives b and c; the single-position find returns
        // the raw bytes.
        assertEquals(Arrays.asList("b", "c"), strings(storage.find("f", 1, 3)));
        assertArrayEquals("d".getBytes(StandardCharsets.UTF_8), storage.find("f", 3));
    }

    @Test
    void remove() throws Exception {
        storage.add("f", bytes("a", "b", "c", "d", "e", "f"));
        // Removing 1 to 3 drops b and c, leaving a, d, e, f.
        storage.remove("f", 1, 3);
        assertEquals(Arrays.asList("a", "d", "e", "f"), strings(storage.findAll("f")));
        // Listed positions refer to the records before this call and need not be sorted: 3 and 0
        // drop f and a, leaving d and e.
        storage.remove("f", new ArrayList<>(Arrays.asList(3L, 0L)));
        assertEquals(Arrays.asList("d", "e"), strings(storage.findAll("f")));
        // Removing every record leaves the file in place: findAll returns an empty list instead of
        // throwing, and count is 0.
        storage.remove("f", 0, 2);
        assertEquals(Collections.emptyList(), storage.findAll("f"));
        assertEquals(0, storage.count("f"));
    }

    @Test
    void change() throws Exception {
        storage.add("f", bytes("a", "b", "c", "d"));
        // A replacement longer than the records it replaces reads back intact; positions 1 to 3
        // become one record.
        storage.change("f", 1, 3, bytes("a much longer record than before"));
        assertEquals(Arrays.asList("a", "a much longer record than before", "d"), strings(storage.findAll("f")));
        // One record can be replaced by several, including an empty one, raising the count to 5.
        storage.change("f", 1, 2, bytes("x", "y", ""));
        assertEquals(Arrays.asList("a", "x", "y", "", "d"), strings(storage.findAll("f")));
        assertEquals(5, storage.count("f"));
    }

    @Test
    void randomMixMatchesList() throws Exception {
        Random random = new Random(42);
        List<String> model = new ArrayList<>();
        // Adding an empty list creates the file, so the first random step can read it without
        // RuleNoTableException.
        storage.add("f", Collections.emptyList());
        for (int step = 0; step < 400; step++) {
            int size = model.size();
            // start and end satisfy 0 <= start <= end <= size, the valid range for subList on the
            // model.
            int start = random.nextInt(size + 1);
            int end = start + random.nextInt(size - start + 1);
            List<String> data = new ArrayList<>();
            // Zero to three records of up to 39 repeated letters, so empty batches and empty
            // records both occur.
            for (int i = random.nextInt(4); i > 0; i--) {
                char[] chars = new char[random.nextInt(40)];
                Arrays.fill(chars, (char) ('a' + random.nextInt(26)));
                data.add(new String(chars));
            }
            List<byte[]> lines = bytes(data.toArray(new String[0]));
            switch (random.nextInt(5)) {
                case 0:
                    // Position -1 inserts at the front, matching model.addAll at 0.
                    storage.add("f", -1, lines);
                    model.addAll(0, data);
                    break;
                case 1:
                    storage.add("f", start, lines);
                    model.addAll(start, data);
                    break;
                case 2:
                    storage.remove("f", start, end);
                    model.subList(start, end).clear();
                    break;
                case 3:
                    List<Long> indexes = new ArrayList<>();
                    // Positions are collected from the end backwards, so each model.remove(i)
                    // leaves the lower ones unchanged; storage receives the same descending list
                    // of original positions.
                    for (int i = size - 1; i >= 0; i--) {
                        if (random.nextInt(4) == 0) {
                            indexes.add((long) i);
                            model.remove(i);
                        }
                    }
                    storage.remove("f", indexes);
                    break;
                default:
                    // change is checked as removing start to end and then inserting the new
                    // records at start.
                    storage.change("f", start, end, lines);
                    model.subList(start, end).clear();
                    model.addAll(start, data);
            }
            assertEquals(model, strings(storage.findAll("f")), "step " + step);
            // A fresh random half-open slice checks find against subList on the model.
            int from = random.nextInt(model.size() + 1);
            int to = from + random.nextInt(model.size() - from + 1);
            assertEquals(model.subList(from, to), strings(storage.find("f", from, to)), "step " + step);
            assertEquals(model.size(), storage.count("f"), "step " + step);
        }
    }
}
