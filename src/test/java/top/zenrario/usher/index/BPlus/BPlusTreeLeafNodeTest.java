/*
 * Tests one B+ tree leaf on its own: inserting keys out of order and finding them again, the full
 * check, deletion, and rejection of keys outside the leaf's range.
 */
package top.zenrario.usher.index.BPlus;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.rule.exception.RuleIndexBinarySearchIndexOutOfBoundException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BPlusTreeLeafNodeTest {

    @Test
    void insertSearchDelete() {
        BPlusTreeLeafNode<Integer, String> leaf = new BPlusTreeLeafNode<>(0, 100, 6, null);
        leaf.insertEntry(50, "50");
        leaf.insertEntry(10, "10");
        leaf.insertEntry(90, "90");
        leaf.insertEntry(30, "30");
        // The leaf reports not full after four entries and full after the fifth.
        assertFalse(leaf.isFull());
        leaf.insertEntry(70, "70");
        assertTrue(leaf.isFull());
        // Keys went in as 50, 10, 90, 30, 70; each must still be found under its own value.
        for (int key : new int[]{10, 30, 50, 70, 90}) {
            assertEquals(String.valueOf(key), leaf.search(key));
        }
        // delete returns true only when the key was present, so deleting 30 again returns false
        // and search then gives null while its neighbours stay.
        assertTrue(leaf.delete(30));
        assertFalse(leaf.delete(30));
        assertNull(leaf.search(30));
        assertEquals("50", leaf.search(50));
    }

    @Test
    void keyOutOfRange() {
        BPlusTreeLeafNode<Integer, String> first = new BPlusTreeLeafNode<>(0, 100, 4, null);
        // next is built with first as its last argument. The asserts show first rejects 100 and
        // next rejects 99, so first takes keys below 100 and next takes 100 upward.
        BPlusTreeLeafNode<Integer, String> next = new BPlusTreeLeafNode<>(100, 200, 4, first);
        assertThrows(RuleIndexBinarySearchIndexOutOfBoundException.class, () -> first.insertEntry(100, "x"));
        assertThrows(RuleIndexBinarySearchIndexOutOfBoundException.class, () -> next.insertEntry(99, "x"));
        next.insertEntry(100, "x");
        assertEquals("x", next.search(100));
    }
}
