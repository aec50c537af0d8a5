/*
 * Unchecked rule database exception whose constructors all prefix the message with one fixed
 * label.
 */
package top.zenrario.usher.rule.exception;

/**
 * @Description 规则数据库异常
 */
public class RuleDatabaseException extends RuntimeException {

    public RuleDatabaseException(String message) {
        super("规则数据库异常:" + message);
    }

    public RuleDatabaseException(String message, Throwable cause) {
        super("规则数据库异常:" + message, cause);
    }

    /**
     * The cause must be non-null, because its message is read.
     */
    public RuleDatabaseException(Throwable cause) {
        super("规则数据库异常:" + cause.getMessage(), cause);
    }
}
