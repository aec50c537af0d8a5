/*
 * Tests RuleIndex against record files: adding through one handle, selecting and removing through
 * a second handle opened by name, a key outside the range, and opening an index that was never
 * created.
 */
package top.zenrario.usher.index;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.rule.exception.RuleNoTableException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Record files go under the surefire working directory, target/.
 */
class RuleIndexTest {

    /**
     * JUnit creates a new instance for each test, so the nanoTime suffix gives every test fresh
     * files.
     */
    private final String db = "shop" + System.nanoTime();

    /**
     * Builds an index on keys 0 to 1000 with size 10, named byId; constructing it with the info is
     * what makes it openable by name later.
     */
    private RuleIndex create() {
        RuleIndexInfo info = new RuleIndexInfo();
        info.setRangeStart(0);
        info.setRangeEnd(1000);
        info.setSize(10);
        info.setRule("id");
        info.setIndexName("byId");
        return new RuleIndex(db, "orders", info);
    }

    @Test
    void addSelectRemove() {
        RuleIndex index = create();
        index.add(250, "p/250a");
        index.add(250, "p/250b");
        // Repeating a key and locator pair stores it only once.
        index.add(250, "p/250a");
        index.add(251, "p/251");
        index.add(249, "p/249");
        index.add(999, "p/999");
        // A second handle opened by name reads the same files, so it sees what the first one
        // wrote.
        RuleIndex reopened = new RuleIndex(db, "orders", "byId");
        assertEquals(Arrays.asList("p/250a", "p/250b"), reopened.select(250));
        assertEquals(Collections.singletonList("p/251"), reopened.select(251));
        assertEquals(Collections.singletonList("p/999"), reopened.select(999));
        assertEquals(Collections.emptyList(), reopened.select(300));
        reopened.remove(Arrays.asList(250, 999));
        // Removal through one handle is seen through the other, and the neighbouring key 249 is
        // untouched.
        assertEquals(Collections.emptyList(), index.select(250));
        assertEquals(Collections.emptyList(), index.select(999));
        assertEquals(Collections.singletonList("p/249"), index.select(249));
        // A key can be added again after removal; its list starts fresh with just the new locator.
        index.add(250, "again");
        assertEquals(Collections.singletonList("again"), reopened.select(250));
    }

    @Test
    void keyOutOfRange() {
        // Key 1000 is past the range, so add fails naming a missing table whose name ends in
        // index_byId_10.
        RuleNoTableException e = assertThrows(RuleNoTableException.class, () -> create().add(1000, "p"));
        assertTrue(e.getMessage().endsWith("index_byId_10"), e.getMessage());
    }

    @Test
    void neverCreated() {
        // With no stored info for byId, the failure names a missing info_byId entry.
        RuleNoTableException e = assertThrows(RuleNoTableException.class, () -> new RuleIndex(db, "orders", "byId").select(1));
        assertTrue(e.getMessage().endsWith("info_byId"), e.getMessage());
    }
}
