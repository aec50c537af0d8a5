/*
 * Signals that a searched key lies outside a sorted key range. Every static factory reaches the
 * private constructor, which takes its message from format.
 */
package top.zenrario.usher.rule.exception;

/**
 * @Description 规则索引二分查找下标越界异常
 */
public class RuleIndexBinarySearchIndexOutOfBoundException extends RuleDatabaseException {
    private RuleIndexBinarySearchIndexOutOfBoundException(Object start, Object end, Object index) {
        super(format(start, end, index));
    }

    /**
     * Here and in the other factories, index carries the searched key, not a position.
     */
    public static <T> RuleIndexBinarySearchIndexOutOfBoundException buildOutStartKey(T start, T index) {
        return buildOutKey(start, null, index);
    }

    public static <T> RuleIndexBinarySearchIndexOutOfBoundException buildOutKey(T start, T end, T index) {
        return new RuleIndexBinarySearchIndexOutOfBoundException(start, end, index);
    }

    public static <T> RuleIndexBinarySearchIndexOutOfBoundException buildOutEndKey(T end, T index) {
        return buildOutKey(null, end, index);
    }

    private static String format(Object start, Object end, Object index) {
        StringBuilder sb = new StringBuilder("索引查找下标越界");
        if (start != null) {
            sb.append(", 索引最小:");
            sb.append(start);
        }
        // A null bound is skipped, so buildOutEndKey(30, 35) lists only maximum 30 and key 35.
        if (end != null) {
            sb.append(", 索引最大:");
            sb.append(end);
        }
        sb.append(", 下标:");
        sb.append(index);
        return sb.toString();
    }
}
