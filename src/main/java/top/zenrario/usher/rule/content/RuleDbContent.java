/*
 * Constants giving the rule database's short name and version string.
 */
package top.zenrario.usher.rule.content;

/**
 * @Description 规则数据库相关常量
 */
public final class RuleDbContent {

    public static final String VERSION = "v0.0.1";
    public static final String NAME = "UR";
}
