/*
 * Contract for objects that can turn themselves into a UStream.
 */
package top.zenrario.usher.ustream;

public interface StreamRootable<T> {
    /**
     * 转换成UStream对象
     *
     * @return UStream
     */
    UStream<T> toSource();
}
