/*
 * Tests UstreamUtil: unit makes a one-element stream, and findConsumerToRepeatGenerator returns a
 * function that swaps the generator under a pipeline built on UStream.of, so the same pipeline
 * runs again on new data.
 */
package top.zenrario.usher.ustream.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import top.zenrario.usher.ustream.UStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class UstreamUtilTest {

    private static UStream<Integer> range(int from, int to) {
        return c -> {
            for (int i = from; i < to; i++) {
                c.accept(i);
            }
        };
    }

    @Test
    void unit() {
        assertEquals(Collections.singletonList("a"), UstreamUtil.unit("a").toList());
    }

    @Test
    void repeatGenerator() {
        // UStream.of wraps the root in SourceUStream, which the replacement lookup needs.
        UStream<Integer> pipeline = UStream.of(range(0, 10)).skip(1).limit(5);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), pipeline.toList());
        Function<UStream<Integer>, UStream<Integer>> replace = UstreamUtil.findConsumerToRepeatGenerator(pipeline);
        // The function returns the same pipeline object; running it over 100 to 102 skips 100 and
        // keeps 101 and 102.
        assertSame(pipeline, replace.apply(range(100, 103)));
        assertEquals(Arrays.asList(101, 102), pipeline.toList());
    }

    @Test
    void repeatGeneratorNeedsSourceUStream() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> UstreamUtil.findConsumerToRepeatGenerator(UstreamUtil.unit(1).skip(1)));
        assertEquals("替换生成器时原生成器类型请使用: UStream.of(UStream)方法进行特殊的生成器替换", e.getMessage());
    }
}
