/*
 * Key-value operations on a stream of Map.Entry. Each method returns a new stream whose consume
 * call runs this stream's consume and passes one or more rebuilt entries to the downstream
 * consumer. Nothing runs until the returned stream is consumed. Each stage builds a fresh
 * SimpleEntry instead of changing the incoming entry.
 */
package top.zenrario.usher.ustream;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface MapUStream<K, V> extends UStream<Map.Entry<K, V>> {
    static <K, V> MapUStream<K, V> of(UStream<Map.Entry<K, V>> source) {
        // The method reference reuses the given stream's consume as this interface's single
        // method, so any UStream of entries gains these operations without copying.
        return source::consume;
    }

    default <E> MapUStream<E, V> mapKey(Function<K, E> function) {
        return t -> consume(kvEntry -> {
            K key = kvEntry.getKey();
            E apply = function.apply(key);
            t.accept(new AbstractMap.SimpleEntry<>(apply, kvEntry.getValue()));
        });
    }

    default MapUStream<V, K> flipKeyAndValue() {
        return t -> consume(kvEntry -> t.accept(new AbstractMap.SimpleEntry<>(kvEntry.getValue(), kvEntry.getKey())));
    }

    default <E> MapUStream<K, E> mapValue(Function<V, E> function) {
        return t -> consume(kvEntry -> {
            V value = kvEntry.getValue();
            E apply = function.apply(value);
            t.accept(new AbstractMap.SimpleEntry<>(kvEntry.getKey(), apply));
        });
    }

    /**
     * 等同flatmap
     * 将key压平
     */
    default <E> MapUStream<E, V> inflateKey(Function<K, List<E>> function) {
        // An entry whose key maps to an empty list is dropped, and a list of three keys emits
        // three entries that share the same value.
        return t -> consume(kvEntry -> {
            V value = kvEntry.getValue();
            K key = kvEntry.getKey();
            List<E> applied = function.apply(key);
            for (E targetKey : applied) {
                t.accept(new AbstractMap.SimpleEntry<>(targetKey, value));
            }
        });
    }

    /**
     * 转换成Key流对象
     */
    default UStream<K> keyUStream() {
        // The downstream consumer sees only keys, so duplicates from different entries all pass
        // through.
        return t -> consume(kvEntry -> {
            K value = kvEntry.getKey();
            t.accept(value);
        });
    }

    /**
     * 转换成Value流对象
     */
    default UStream<V> valueUStream() {
        return t -> consume(kvEntry -> {
            V value = kvEntry.getValue();
            t.accept(value);
        });
    }

    default Map<K, V> toMap() {
        // Delegates to the two-function toMap with the entry's key and value as extractors.
        return toMap(Map.Entry::getKey, Map.Entry::getValue);
    }


}
