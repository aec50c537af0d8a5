/*
 * Static helpers for UStream. unit wraps one value as a single-element stream.
 * findConsumerToRepeatGenerator uses reflection to find the source stage of a built pipeline, so
 * that a new source can be swapped in and the same pipeline run again. The search walks inward
 * from the outer stream through its fields until it reaches a UStream.SourceUStream. It then
 * returns a function that overwrites that object's source and hands back the outer stream.
 */
package top.zenrario.usher.ustream.util;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.function.Function;

import top.zenrario.usher.ustream.UStream;

public final class UstreamUtil {

    private UstreamUtil() {
        throw new UnsupportedOperationException("不能实例化");
    }

    public static <T> UStream<T> unit(T t) {
        return c -> c.accept(t);
    }

    /**
     * 找到 tuStream 的生成器, 返回一个函数用于替换生成器
     *
     * @param tuStream 用户编写好的高阶Stream
     * @param <T>      泛型
     * @return UStream重复消费生成器
     */
    public static <T> Function<UStream<T>, UStream<T>> findConsumerToRepeatGenerator(UStream<T> tuStream) {
        return findConsumerToRepeatGenerator(tuStream, tuStream);
    }

    @SuppressWarnings("unchecked")
    private static <T> Function<UStream<T>, UStream<T>> findConsumerToRepeatGenerator(UStream<T> rootStream, UStream<T> tuStream) {
        Class<? extends UStream> clazz = tuStream.getClass();
        // Only an exact class match counts, and the returned function yields rootStream so the
        // caller reruns the whole chain.
        if (tuStream.getClass() == UStream.SourceUStream.class) {
            // 原生生成流
            return t -> {
                ((UStream.SourceUStream) tuStream).source = t;
                return rootStream;
            };
        }
        try {
            Field[] declaredFields = clazz.getDeclaredFields();
            // A stream with no fields has nothing to replace, so the returned function simply
            // returns whatever stream it is given.
            if (declaredFields.length == 0) {
                return t -> t;
            }
            // With several fields, the one named arg$1 is followed to the upstream stage, and
            // rootStream is carried along unchanged.
            if (declaredFields.length > 1) {
                UStream<T> o = findNextTuStream(tuStream, declaredFields);
                return findConsumerToRepeatGenerator(rootStream, o);
            }
            Field sourceField = declaredFields[0];
            // A single field must be of type SourceUStream, and any other type stops the search
            // with an exception.
            if (!sourceField.getType().equals(UStream.SourceUStream.class)) {
                throw new RuntimeException("替换生成器时原生成器类型请使用: UStream.of(UStream)方法进行特殊的生成器替换");
            }
            return t -> {
                try {
                    sourceField.setAccessible(true);
                    // The field is read each time the function is applied, so the source object
                    // present at that moment is the one modified.
                    UStream.SourceUStream o = (UStream.SourceUStream) sourceField.get(tuStream);
                    o.source = t;
                    return rootStream;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            };
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> UStream<T> findNextTuStream(UStream<T> tuStream, Field[] declaredFields) throws IllegalAccessException {
        Field nestedField = null;
        for (Field declaredField : declaredFields) {
            if (Objects.equals(declaredField.getName(), "arg$1")) {
                nestedField = declaredField;
                break;
            }
        }
        if (nestedField == null) {
            throw new RuntimeException("未知的ustream生成器替换错误, 未找到对应根生成器");
        }
        nestedField.setAccessible(true);
        return (UStream<T>) nestedField.get(tuStream);
    }


}
