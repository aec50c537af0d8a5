/*
 * Adapts a Map to a MapUStream that pushes each entry of the entry set, in the map's own iteration
 * order.
 */
package top.zenrario.usher.extensions.java.util.Map;

import java.util.Map;

import top.zenrario.usher.ustream.MapUStream;

/**
 * @Description Map 的扩展方法
 */
public final class MapExt {

    private MapExt() {
        throw new RuntimeException("工具类不能新建");
    }

    public static <K, V> MapUStream<K, V> ustream(Map<K, V> map) {
        return map.entrySet()::forEach;
    }
}
