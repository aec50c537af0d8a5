/*
 * Defines a push stream: one consume method hands every element to a consumer, and default methods
 * build on it. skip and limit return new lambdas that call the upstream consume and filter what
 * they forward, so nothing runs until a terminal method such as toList, count, max, toMap or
 * groupBy calls consume. Each terminal call runs the whole chain again, so a stream over a list
 * can be used more than once. SourceUStream wraps the root generator in a public field so it can
 * be swapped after the pipeline is built.
 */
package top.zenrario.usher.ustream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * 推式流: 每次 consume 都把全部元素依次推给消费者
 * <p>
 * 中间操作的 lambda 先捕获上游流(字段 arg$1), {@link top.zenrario.usher.ustream.util.UstreamUtil} 依此找到生成器
 */
@FunctionalInterface
public interface UStream<T> {

    void consume(Consumer<T> consumer);

    /**
     * 包装生成器, 使其可以被替换
     */
    static <T> UStream<T> of(UStream<T> source) {
        return new SourceUStream<>(source);
    }

    default UStream<T> skip(long n) {
        // The counter is created inside the returned lambda, so every consume starts again from
        // zero; with n = 2 over 1 to 6, elements 1 and 2 are dropped.
        return c -> {
            AtomicLong index = new AtomicLong();
            consume(t -> {
                if (index.getAndIncrement() >= n) {
                    c.accept(t);
                }
            });
        };
    }

    default UStream<T> limit(long n) {
        // Upstream still pushes every element; those past n are ignored, not cut off, so limit
        // does not shorten the walk.
        return c -> {
            AtomicLong index = new AtomicLong();
            consume(t -> {
                if (index.getAndIncrement() < n) {
                    c.accept(t);
                }
            });
        };
    }

    default List<T> toList() {
        List<T> list = new ArrayList<>();
        consume(list::add);
        return list;
    }

    default int count() {
        AtomicInteger count = new AtomicInteger();
        consume(t -> count.incrementAndGet());
        return count.get();
    }

    /**
     * 空流返回 null
     */
    default T max(Comparator<T> comparator) {
        AtomicReference<T> max = new AtomicReference<>();
        consume(t -> {
            // The null check makes the first element the starting maximum; after that only a
            // strictly greater element replaces it, so the earliest of equal maxima wins.
            if (max.get() == null || comparator.compare(t, max.get()) > 0) {
                max.set(t);
            }
        });
        return max.get();
    }

    default T min(Comparator<T> comparator) {
        // Reversing the comparator makes max keep the smallest element; an empty stream still
        // gives null.
        return max(comparator.reversed());
    }

    /**
     * 重复的 key 以后出现的为准
     */
    default <K, V> Map<K, V> toMap(Function<T, K> keyFunction, Function<T, V> valueFunction) {
        Map<K, V> map = new HashMap<>();
        consume(t -> map.put(keyFunction.apply(t), valueFunction.apply(t)));
        return map;
    }

    /**
     * 按 key 分组, 组内保持原顺序
     */
    default <K> Map<K, List<T>> groupBy(Function<T, K> function) {
        // LinkedHashMap keeps the groups in the order their keys were first seen.
        Map<K, List<T>> map = new LinkedHashMap<>();
        consume(t -> map.computeIfAbsent(function.apply(t), k -> new ArrayList<>()).add(t));
        return map;
    }

    /**
     * 原生生成流, consume 交给可替换的 source
     */
    class SourceUStream<T> implements UStream<T> {
        /**
         * Public and non-final: assigning a new generator changes what every pipeline built on
         * this wrapper pushes at its next terminal call.
         */
        public UStream<T> source;

        public SourceUStream(UStream<T> source) {
            this.source = source;
        }

        @Override
        public void consume(Consumer<T> consumer) {
            source.consume(consumer);
        }
    }
}
