/*
 * Adds integer aggregates to a stream of Integer: max and min by natural order, a total, and its
 * average.
 */
package top.zenrario.usher.ustream;

import java.util.concurrent.atomic.AtomicInteger;

public interface IntUStream extends UStream<Integer> {
    default Integer max() {
        return max(Integer::compareTo);
    }

    default Integer min() {
        return min(Integer::compareTo);
    }

    default Double avg() {
        int count = count();
        int sum = sum();
        // Casting before dividing keeps fractions, so a sum of 3 over a count of 2 gives 1.5; an
        // empty stream yields null.
        return count == 0 ? null : (double) sum / count;
    }

    default int sum() {
        AtomicInteger integer = new AtomicInteger(0);
        consume(integer::addAndGet);
        return integer.get();
    }
}
