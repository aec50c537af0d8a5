/*
 * Reports a missing table, appending the table name to a fixed message label.
 */
package top.zenrario.usher.rule.exception;

/**
 *
 * 没有找到表的异常
 *
 */
public class RuleNoTableException extends RuleDatabaseException {


    public RuleNoTableException(String tableName) {
        // A null name is appended as the text null.
        super("未找到表:" + tableName);
    }
}
