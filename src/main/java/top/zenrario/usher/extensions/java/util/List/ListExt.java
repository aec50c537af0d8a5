/*
 * Adapts a List to a UStream whose consume is the list's forEach, so each terminal call walks the
 * list again.
 */
package top.zenrario.usher.extensions.java.util.List;

import java.util.List;

import top.zenrario.usher.ustream.UStream;

/**
 * @Description List 的扩展方法
 */
public final class ListExt {

    private ListExt() {
        throw new RuntimeException("工具类不能新建");
    }

    public static <T> UStream<T> ustream(List<T> list) {
        return list::forEach;
    }
}
