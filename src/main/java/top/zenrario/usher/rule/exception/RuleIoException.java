/*
 * Wraps an IOException in a RuleDatabaseException by handing it to the parent constructor.
 */
package top.zenrario.usher.rule.exception;

import java.io.IOException;

public class RuleIoException extends RuleDatabaseException {


    public RuleIoException(IOException cause) {
        super(cause);
    }
}
